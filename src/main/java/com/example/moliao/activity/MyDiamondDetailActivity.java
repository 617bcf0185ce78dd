/*
 * Shows a paged list of diamond records for one month, chosen by tapping the date label. initViews
 * sets selectedMonth to the current year and month, wires the list and then loads its first page.
 * Each page request goes through loadPage, which sends the page number, a page size of 10 and
 * selectedMonth. Picking another month in the dialog replaces selectedMonth, updates the label and
 * reloads from the first page.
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
import com.example.moliao.model.moliao.DiamondsDetailsEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

import java.util.Calendar;

public class MyDiamondDetailActivity extends BaseAppCompatActivity {

    private RecyclerViewz<DiamondsDetailsEntity.DataBean> recyclerView;
    private TextView dateView;
    /**
     * Year-month key sent with every page request; initCurrentMonth replaces this start value
     * before the first load.
     */
    private String selectedMonth = "2021-02";
    private MonthPickerDialog monthPickerDialog;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyDiamondDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(true, R.color.transparent_base);
        setTitleText(getString(R.string.aml_title_diamond_details));
        recyclerView = findViewById(R.id.recyclerViewz);
        dateView = findViewById(R.id.tvDate);
        dateView.setOnClickListener(this);

        // Must run before refreshFirstPage, because the first page request reads selectedMonth.
        initCurrentMonth();
        setupRecyclerView();
        recyclerView.refreshFirstPage();
    }

    private void initCurrentMonth() {
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH is zero-based, so 1 is added: January gives 0, which becomes "1" and then
        // "-01"; November gives 10, which becomes "11" and then "-11".
        String month = "" + (t.get(Calendar.MONTH) + 1);
        month = month.length() == 1 ? "-0" + month : "-" + month;
        selectedMonth = t.get(Calendar.YEAR) + month;
        dateView.setText(selectedMonth);
    }

    private void setupRecyclerView() {
        recyclerView.setupAdapter(R.layout.item_details_list,
                new LinearLayoutManager(getActivity()),
                new RecyclerViewz.ItemListener<DiamondsDetailsEntity.DataBean>() {
                    @Override
                    public void onItemClick(View view, final DiamondsDetailsEntity.DataBean item, int pos) {
                        TextView day = view.findViewById(R.id.tvDay);
                        TextView content = view.findViewById(R.id.tvContent);
                        TextView detail = view.findViewById(R.id.tvDetail);
                        day.setText(item.getCreateTime());
                        content.setText(item.getContent());
                        detail.setText((item.getType() == 2 ? "" : "+") + item.getDiamonds() + "钻石");
                    }
                });
        recyclerView.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadPage(page);
            }
        });
        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_str_month_no_data));
    }

    private void loadPage(final int page) {
        // The return value of setPageSize(10) is passed as the page size argument.
        ApiClient.request(ApiClient.getService().getDiamondsDetails(page, recyclerView.setPageSize(10), selectedMonth),
                new ApiClient.ApiCallback<DiamondsDetailsEntity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                // After the base class handles the message, the list's page state is reset.
                recyclerView.resetPage();
            }

            @Override
            public void onSuccess(@NonNull DiamondsDetailsEntity result) {
                recyclerView.addPageData(page, result.getData());
            }
        });
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvDate) {
            showMonthPicker();
        }
    }

    private void showMonthPicker() {
        // The dialog is built once and reused on later taps.
        if (monthPickerDialog == null) {
            monthPickerDialog = new MonthPickerDialog(getActivity(), new MonthPickerDialog.OnMonthSelectedListener() {
                @Override
                public void onMonthSelected(String month) {
                    selectedMonth = month;
                    dateView.setText(month);
                    recyclerView.refreshFirstPage();
                }
            });
        }
        monthPickerDialog.show();
    }

    @Override
    public void handleMessage(String msg) {

    }
}
