/*
 * Shows the user's wallet balances and links to the recharge, detail, cash-out and accept-income
 * screens. initViews binds the views and starts two requests. loadWallet fills the four balance
 * texts and keeps the response in walletData, which the cash-out and accept-income clicks need.
 * loadInvitation runs only when UserSession.getGender() returns 2; it stores the invitation data
 * and builds a delayed ticker text. Balances reload on the "PAY_SUCESS" and "REFRESH_MY_WALLET"
 * messages, and once in onRestart after the cash-out page was opened, tracked by pendingRefresh.
 */
package com.example.moliao.activity;

import app.AppUtils;

import app.api.ApiClient;

import app.dialog.AcceptAwardDialog;

import app.session.UserSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.InvitationEntity;
import com.example.moliao.model.moliao.MyWalletEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class MyWalletActivity extends BaseAppCompatActivity {

    private TextView diamondText; // 剩余钻石
    private TextView coinText;
    private TextView cashOutMoneyText; // 提现人民币
    private TextView acceptCoinText;
    private AcceptAwardDialog withdrawDialog; // 接单
    /**
     * Last non-null wallet payload. It stays null until the first loadWallet succeeds, and while
     * it is null the tvTixian and tvAcceptDetail clicks only show a toast.
     */
    private MyWalletEntity.DataBean walletData;
    private TextView autoShowText;

    private View autoShowLayout;
    private InvitationEntity.DataBean invitationData;

    /**
     * Set just before the cash-out web page opens, so that coming back to this screen reloads
     * balances exactly once in onRestart, which then clears it.
     */
    private boolean pendingRefresh = false;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyWalletActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_my_wallet));
        setStatusBar(true, R.color.transparent_base);
        setRightText(getString(R.string.aml_title_right_details), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyDiamondDetailActivity.start(getActivity());
            }
        });
        diamondText = findViewById(R.id.tvDiamond);
        coinText = findViewById(R.id.tvLiaobi);
        cashOutMoneyText = findViewById(R.id.tvTixianMoney);
        acceptCoinText = findViewById(R.id.tvAcceptCoin);
        autoShowText = findViewById(R.id.tvAutoShow);
        autoShowLayout = findViewById(R.id.layoutAutoShow);

        findViewById(R.id.tvCharge).setOnClickListener(this);
        findViewById(R.id.tvDetail).setOnClickListener(this);
        findViewById(R.id.tvTixian).setOnClickListener(this);
        findViewById(R.id.tvAcceptDetail).setOnClickListener(this);
        // The cash-out row is visible only when gender is 2; loadInvitation uses the same test for
        // the ticker layout.
        findViewById(R.id.layoutTixian).setVisibility(UserSession.getGender() == 2 ? View.VISIBLE : View.GONE);

        loadWallet();
        loadInvitation();
    }

    @Override
    public void handleMessage(String message) {
        // Both messages lead to the same wallet reload.
        if (message.equals("PAY_SUCESS")) {
            loadWallet();
        } else if (message.equals("REFRESH_MY_WALLET")) {
            loadWallet();
        }
    }


    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        switch (view.getId()) {
            case R.id.tvCharge:
                RechargeDiamondActivity.launch(getActivity());
                break;
            case R.id.tvDetail:
                CoinDetailsActivity.launch(getActivity());
                break;
            case R.id.tvTixian:

                if (walletData == null) {
                    AppUtils.showToast(getString(R.string.aml_tip_don_not_worry));
                    return;
                }
                // The base URL is the server's extract URL when it is non-empty, otherwise the
                // aml_url_app_tx string resource. In both cases the session id is concatenated
                // straight onto the end with no separator added.
                String url = TextUtils.isEmpty(walletData.getExtractUrl()) ?
                        getString(R.string.aml_url_app_tx) + UserSession.getSessionId()
                        : walletData.getExtractUrl() + UserSession.getSessionId();
                // Flagged before launching, so onRestart refreshes whatever balance the cash-out
                // page may have changed.
                pendingRefresh = true;
                PublicWebViewActivity.startWithUrl(getActivity(), getString(R.string.aml_str_cash_out), url);
                break;
            case R.id.tvAcceptDetail:
                if (walletData == null) {
                    AppUtils.showToast(getString(R.string.aml_tip_don_not_worry));
                    return;
                }
                // One dialog is kept and reused. Later clicks push the latest walletData into it
                // with setData, and the isShowing check stops a second show on a dialog already on
                // screen.
                if (withdrawDialog == null) {
                    withdrawDialog = new AcceptAwardDialog(getActivity(), walletData);
                } else {
                    withdrawDialog.setData(walletData);
                }
                if (!withdrawDialog.isShowing()) {
                    withdrawDialog.show();
                }

                break;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Only a return from the cash-out page triggers this reload; other restarts leave the
        // shown balances as they are.
        if (pendingRefresh) {
            loadWallet();
            pendingRefresh = false;
        }
    }

    private void loadWallet() {
        // loadWallet and loadInvitation can both show the loader at once, and each of their
        // callbacks hides it, on success and on failure.
        showLoading("");
        ApiClient.request(ApiClient.getService().getMyWallet(), new ApiClient.ApiCallback<MyWalletEntity>(getActivity()) {

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull MyWalletEntity entity) {
                hideLoading();
                // A response with null data leaves the previous walletData and texts untouched.
                if (entity.getData() != null) {
                    walletData = entity.getData();
                    diamondText.setText(String.valueOf(entity.getData().getDiamonds()));
                    // Coin and master income share the same coin format resource; money uses the
                    // yuan format.
                    coinText.setText(getString(R.string.aml_str_format_coin, entity.getData().getCoin()));
                    acceptCoinText.setText(getString(R.string.aml_str_format_coin, entity.getData().getMasterIncome()));
                    cashOutMoneyText.setText(getString(R.string.aml_str_format_yuan, entity.getData().getMoney()));
                }
            }
        });
    }

    private void loadInvitation() {

        // For any gender other than 2 the ticker stays hidden and no request is sent.
        if (UserSession.getGender() != 2) {
            autoShowLayout.setVisibility(View.GONE);
            return;
        }
        showLoading("");
        ApiClient.request(ApiClient.getService().getUserInvitation(), new ApiClient.ApiCallback<InvitationEntity>(getActivity()) {
            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull InvitationEntity entity) {
                hideLoading();
                if (entity.getData() == null) {
                    return;
                }
                bindInvitation(entity.getData());

            }
        });
    }


    private void bindInvitation(InvitationEntity.DataBean data) {
        this.invitationData = data;
        showAutoShowList();
    }

    private void showAutoShowList() {
        // Returns early if the screen is closing or the list is missing or empty, and the layout
        // keeps its current visibility.
        if (isFinishing() || invitationData == null || invitationData.getExtract() == null || invitationData.getExtract().isEmpty()) {
            return;
        }
        final StringBuilder builder = new StringBuilder();
        // Null entries are skipped. Each formatted line is appended with no separator, so the
        // separation comes from the format resource itself.
        for (InvitationEntity.DataBean.Extract item : invitationData.getExtract()) {
            if (item == null) {
                continue;
            }
            builder.append(getString(R.string.aml_str_auto_money_text, item.getNickname(), String.valueOf(item.getMoney())));
        }
        autoShowLayout.setVisibility(View.VISIBLE);
        // The layout is shown right away, but the text is only set after 12000 ms, which is 12
        // seconds.
        autoShowText.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoShowText.setText(builder.toString());
            }
        }, 12000L);
    }

}
