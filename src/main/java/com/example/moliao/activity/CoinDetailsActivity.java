/*
 * Shows a paged list of coin records for one month. initViews sets the month to the current one,
 * sets up the list and loads the first page. Each page request goes through loadPage with the
 * month in selectedMonth. Picking a month in the dialog replaces selectedMonth, shows it in tvDate
 * and reloads from the first page.
 */
package com.example.moliao.activity;

import app.api.ApiClient;
import app.dialog.MonthPickerDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.CoinDetailsEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.Calendar;

/**
 * 使用说明:
 * 金币明细列表
 */
public class CoinDetailsActivity extends BaseAppCompatActivity {

    /**
     * Each row is filled from a CoinDetailsEntity.DataBean in the callback passed to setupAdapter.
     */
    private RecyclerViewz<CoinDetailsEntity.DataBean> recyclerView;
    /**
     * Built on the first tap and reused afterwards, so its listener is set only once.
     */
    private MonthPickerDialog datePicker;
    private TextView dateText;

    /**
     * 选中的月份
     */
    private String selectedMonth = "2021-02";

    public static void launch(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, CoinDetailsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void initViews(Bundle arguments) {
        setTitleText(getString(R.string.aml_title_coin_details));
        setStatusBar(true, R.color.transparent_base);
        dateText = findViewById(R.id.tvDate);
        recyclerView = findViewById(R.id.recyclerViewz);
        dateText.setOnClickListener(this);
        // setCurrentMonth must run before refreshFirstPage so the first request uses the current
        // month instead of the field's initial value, and setupList must run first so the refresh
        // listener exists.
        setCurrentMonth();
        setupList();
        recyclerView.refreshFirstPage();
    }

    @Override
    public void handleMessage(String tag) {

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvDate) showDatePicker();
    }

    private void showDatePicker() {
        if (datePicker == null)
            datePicker = new MonthPickerDialog(getActivity(), new MonthPickerDialog.OnMonthSelectedListener() {
                @Override
                public void onMonthSelected(String month) {
                    selectedMonth = month;
                    dateText.setText(selectedMonth);
                    // The new month's records replace the list starting from the first page.
                    recyclerView.refreshFirstPage();
                }
            });
        datePicker.show();
    }

    private void setCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH counts from zero, so February gives 1 + 1 = 2, which becomes "-02" after
        // the year, while November gives "-11".
        String month = "" + (calendar.get(Calendar.MONTH) + 1);
        if (month.length() == 1) month = "-0" + month;
        else month = "-" + month;
        String year = calendar.get(Calendar.YEAR) + month;
        selectedMonth = year;
        dateText.setText(selectedMonth);
    }

    private void setupList() {
        // The callback receives a row view and its item, and writes the item's time, content and
        // coin amount into that row.
        recyclerView.setupAdapter(R.layout.item_details_list, new LinearLayoutManager(getActivity()),
                new RecyclerViewz.ItemListener<CoinDetailsEntity.DataBean>() {
                    @Override
                    public void onItemClick(View view, CoinDetailsEntity.DataBean item, int position) {
                        TextView dayText = view.findViewById(R.id.tvDay);
                        TextView contentText = view.findViewById(R.id.tvContent);
                        TextView detailText = view.findViewById(R.id.tvDetail);
                        dayText.setText(item.getCreateTime());
                        contentText.setText(item.getContent());
                        detailText.setText(getString(R.string.aml_str_format_coin, item.getCoin()));
                    }
                });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                // The page number comes from the list, both on the first load and on each later
                // refresh.
                loadPage(page);
            }
        });
        // This image and text are what the list shows when a month has no records.
        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_month_no_data));
    }

    private void loadPage(int page) {
        // selectedMonth is read when the request is built, and the size sent is whatever
        // setPageSize(10) returns.
        ApiClient.request(ApiClient.getService().getCoinDetails(page, recyclerView.setPageSize(10),
                selectedMonth), new ApiClient.ApiCallback<CoinDetailsEntity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // After the base callback handles the message, the list's page state is reset.
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull CoinDetailsEntity data) {
                // The page number is passed along with the rows so the list can place this batch.
                recyclerView.addPageData(page, data.getData());
            }
        });
    }
}
