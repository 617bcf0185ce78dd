/*
 * Shows the diamond recharge screen. It loads the balance and recharge options from the server,
 * lists them in a three-column grid, and opens a pay dialog when an option is tapped. loadDiamonds
 * refills the shared rechargeList in place, and setupRecyclerAdapter either builds the adapter
 * over that same list or just notifies it, so the list object must not be replaced. A PAY_SUCESS
 * message reloads everything so the balance reflects the payment. Static helpers expose fields and
 * private methods to other classes.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import app.dialog.PayDialog;

import app.adapter3.RechargeAdapter;

import app.adapter2.BaseRecyclerAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.DiamondsEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class RechargeDiamondActivity extends BaseAppCompatActivity {
    private TextView balanceText;
    private RecyclerView recyclerView;
    private RechargeAdapter adapter;
    /**
     * Handed to the adapter by reference and only cleared and refilled, never reassigned, so the
     * adapter always sees the current items.
     */
    private List<DiamondsEntity.DataBean.Recharge> rechargeList = new ArrayList();

    /**
     * Read from the launch intent and 0 when absent, as with launch(); this class only stores it.
     */
    private int flag;
    private PayDialog payDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge_diamond;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        flag = getIntent().getIntExtra("flag", 0);
        setTitleText(getString(R.string.aml_title_recharge_diamond));
        setStatusBar(true, R.color.transparent_base);
        balanceText =  findViewById(R.id.tvDiamond);
        recyclerView =  findViewById(R.id.recyclerView);
        loadDiamonds();
    }

    @Override
    public void handleMessage(String data) {
        // Matched against this exact spelling, so the sender must post the same string.
        if (data.equals("PAY_SUCESS")) {
            loadDiamonds();
        }
    }



    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }

    private void loadDiamonds() {
        showLoading("");
        ApiClient.request(ApiClient.getService().getRecharge("1"),
                new ApiClient.ApiCallback<DiamondsEntity>(getActivity()) {
                    @Override
                    public void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        RechargeDiamondActivity.this.hideLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull DiamondsEntity entity) {
                        // Loading is hidden before the null checks, so an empty response still
                        // clears the indicator.
                        RechargeDiamondActivity.this.hideLoading();
                        if (entity.getData() != null) {


                            balanceText.setText(String.valueOf(entity.getData().getDiamondsBalance()));
                        }

                        // Cleared even when data is missing, so a reply without recharge items
                        // empties the grid instead of keeping the old items.
                        rechargeList.clear();

                        if (entity.getData() != null && entity.getData().getRecharge() != null) {
                            rechargeList.addAll(entity.getData().getRecharge());
                        }

                        // Called after every successful load; the first call builds the adapter
                        // and later calls only refresh it.
                        setupRecyclerAdapter();
                    }
                });

    }

    private void setupRecyclerAdapter() {
        if (adapter == null) {
            adapter = new RechargeAdapter(getActivity(), R.layout.item_diamond_dto_list, rechargeList);
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Marks only the tapped item as selected. For example, tapping position 2 of
                    // four items sets the flags to false, false, true, false; every item is then
                    // redrawn.
                    for (int i = 0; i < rechargeList.size(); i++) {
                        if (i == position) {
                            rechargeList.get(i).isSelect = true;
                        } else {
                            rechargeList.get(i).isSelect = false;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // The tapped item's recharge id is passed on as payType.
                    showPayDialog(rechargeList.get(position).getRechargeId());
                }
            });
            // Without a LayoutManager the RecyclerView lays out nothing.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private void showPayDialog(final int payType) {
        // One PayDialog is reused. Its sure listener is replaced on each open, so payWithWx always
        // gets the latest chosen id.
        if (payDialog == null) {
            payDialog = new PayDialog(getActivity());
        }

        payDialog.setSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payDialog.payWithWx(payType);
            }
        }).show();
    }
    /**
     * Differs from launch only by the flag extra; launch leaves flag at 0.
     */
    public static  void startWithFlag(Activity activity, int flag) {
        Intent intent=new Intent();
        intent.setClass(activity,RechargeDiamondActivity.class);
        intent.putExtra("flag",flag);
        activity.startActivity(intent);
    }
    public static  void  openPayDialog(RechargeDiamondActivity activity,final int payType){
        activity.showPayDialog(payType);
    }
    public static RechargeAdapter getAdapter(RechargeDiamondActivity activity){
        return activity.adapter;
    }
    public static PayDialog getPayDialog(RechargeDiamondActivity activity){
        return activity.payDialog;
    }
    public static  void launch(Activity activity) {
        Intent intent=new Intent();
        intent.setClass(activity,RechargeDiamondActivity.class);
        activity.startActivity(intent);
    }
    public static  void  refreshRechargeList(RechargeDiamondActivity activity){
        activity.setupRecyclerAdapter();
    }
    public static TextView getBalanceView(RechargeDiamondActivity activity){
        return activity.balanceText;
    }
    /**
     * Returns the live raw-typed list, so any change a caller makes shows up in the adapter.
     */
    public static  List getRechargeList(RechargeDiamondActivity activity){
        return activity.rechargeList;
    }
}
