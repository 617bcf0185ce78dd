/*
 * Shows a paged list of coin entries for one user, filtered by a year-month that the user can
 * change. The user id comes from the launching intent. initViews sets the current month, connects
 * the list's refresh callback to loadPage and then asks for the first page. Picking a month in the
 * dialog replaces yearMonth and reloads from the first page, so each request carries the month
 * shown in dateView.
 */
package com.example.moliao.activity;

import app.AppUtils;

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

public class PupilCoinDetailsActivity extends BaseAppCompatActivity {
    private long userId;
    private TextView dateView;
    private RecyclerViewz<CoinDetailsEntity.DataBean> listView;
    private MonthPickerDialog monthPicker;

    /**
     * showDefaultMonth replaces this in initViews before the first page is requested, so the first
     * request already uses the current month.
     */
    private String yearMonth = "2021-02";

    /**
     * The id travels under the key "targetId", which initViews reads back. A zero id makes the new
     * screen show an error toast and close at once.
     */
    public static void start(Activity activity, long userId) {
        Intent intent = new Intent();
        intent.setClass(activity, PupilCoinDetailsActivity.class);
        intent.putExtra("targetId", userId);

        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        userId = getIntent().getLongExtra("targetId", 0);

        // A missing extra reads as 0 and counts as invalid. The screen shows an error toast and
        // finishes before any view or list setup runs.
        if (userId == 0) {
            AppUtils.showParamErrorToast();
            finish();
            return;
        }

        setTitleText(getString(R.string.aml_title_earn_details));
        setStatusBar(true, R.color.transparent_base);

        dateView = (TextView) findViewById(R.id.tvDate);
        listView = (RecyclerViewz) findViewById(R.id.recyclerViewz);

        dateView.setOnClickListener(this);

        // The month has to be set before the first page is requested, because loadPage sends
        // yearMonth with every call.
        showDefaultMonth();
        initList();

        listView.refreshFirstPage();
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvDate) {
            showMonthPicker();
        }
    }

    @Override
    public void handleMessage(String msg) {

    }

    private void showDefaultMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        // Calendar.MONTH is zero-based, hence the +1. A single digit is zero-padded, so the value
        // takes the form year-MM. For example, MONTH 1 gives "2" and then "-02", while MONTH 10
        // gives "11" and "-11".
        String month = "" + (calendar.get(Calendar.MONTH) + 1);
        month = month.length() == 1 ? "-0" + month : "-" + month;
        yearMonth = calendar.get(Calendar.YEAR) + month;

        dateView.setText(yearMonth);
    }

    private void initList() {
        listView.setupAdapter(R.layout.item_details_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.ItemListener<CoinDetailsEntity.DataBean>() {
            @Override
            public void onItemClick(View itemView, CoinDetailsEntity.DataBean data, int position) {
                // This callback fills each row's three text views from the entry, with the coin
                // amount inserted into a format string.
                TextView dayView = (TextView) itemView.findViewById(R.id.tvDay);
                TextView contentView = (TextView) itemView.findViewById(R.id.tvContent);
                TextView detailView = (TextView) itemView.findViewById(R.id.tvDetail);

                dayView.setText(data.getCreateTime());
                contentView.setText(data.getContent());
                detailView.setText(getString(R.string.aml_str_format_coin, data.getCoin()));
            }
        });
        listView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadPage(page);
            }
        });
        listView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_month_no_data));
    }

    private void loadPage(int page) {
        // Asks for ten entries per page for this user and the selected month. On success the page
        // goes to the list. On failure the base callback handles the message and the list's paging
        // state is reset, so a later refresh can retry.
        ApiClient.request(ApiClient.getService().getMasterCoinDetails(userId, page, listView.setPageSize(10), yearMonth),
                new ApiClient.ApiCallback<CoinDetailsEntity>(getActivity()) {
                    @Override
                    public void onSuccess(@NonNull CoinDetailsEntity entity) {
                        listView.addPageData(page, entity.getData());
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        listView.resetPage();
                    }
                });
    }

    private void showMonthPicker() {
        // The dialog is created once and reused. Choosing a month updates the label and reloads
        // from the first page, which replaces the previous month's pages.
        if (monthPicker == null) {
            monthPicker = new MonthPickerDialog(getActivity(), new MonthPickerDialog.OnMonthSelectedListener() {
                @Override
                public void onMonthSelected(String month) {
                    yearMonth = month;
                    dateView.setText(month);

                    listView.refreshFirstPage();
                }
            });
        }
        monthPicker.show();
    }
}
