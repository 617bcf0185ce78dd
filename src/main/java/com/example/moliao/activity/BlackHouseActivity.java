/*
 * Shows two tabs: a paged list of blacklisted users loaded from the server, and a web page with
 * the convention text. currentTab selects the visible layout; updateTabs applies it to the tab
 * styles and visibility and sets up the WebView the first time the convention tab is shown. The
 * list is driven by RecyclerViewz, which calls loadBlackList with a page number on pull-to-refresh
 * and is then given the page's data or told to reset the page. A private WebViewClient hides the
 * WebView when the main page fails to load.
 */
package com.example.moliao.activity;

import app.api.ApiClient;
import app.util.UrlUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.BlackHouseEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

public class BlackHouseActivity extends BaseAppCompatActivity {
    /** 黑名单类型 */
    public static final int TAB_BLACK_LIST = 0;
    /** 公约类型 */
    public static final int TAB_CONVENTION = 1;
    /**
     * Starts on the blacklist tab and changes only through tab clicks in noFastClick.
     */
    private int currentTab = TAB_BLACK_LIST;
    private View layoutBlackName, layoutConvention;
    private TextView blackListTab, conventionTab;
    private RecyclerViewz<BlackHouseEntity.DataBean> recyclerViewz;
    private WebView webView;

    /**
     * The selected tab gets 15 sp text and the other gets 12; for example, with TAB_CONVENTION the
     * convention tab is selected at 15 and only layoutConvention is visible.
     */
    private void updateTabs() {
        blackListTab.setSelected(currentTab == TAB_BLACK_LIST);
        blackListTab.setTextSize(currentTab == TAB_BLACK_LIST ? 15 : 12);
        conventionTab.setSelected(currentTab == TAB_CONVENTION);
        conventionTab.setTextSize(currentTab == TAB_CONVENTION ? 15 : 12);
        layoutBlackName.setVisibility(currentTab == TAB_BLACK_LIST ? View.VISIBLE : View.GONE);
        layoutConvention.setVisibility(currentTab == TAB_CONVENTION ? View.VISIBLE : View.GONE);
        // This runs on every switch to the convention tab, but loadAgreementWeb returns at once
        // after its first run.
        if (currentTab == TAB_CONVENTION) {
            loadAgreementWeb();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_black_house;
    }

    @Override
    public void handleMessage(String event) {

    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, BlackHouseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_black_house));
        setStatusBar(true, R.color.transparent_base);
        recyclerViewz = findViewById(R.id.recyclerViewz);
        layoutBlackName = findViewById(R.id.layoutBlackName);
        layoutConvention = findViewById(R.id.layoutConvention);
        blackListTab = findViewById(R.id.tvName);
        conventionTab = findViewById(R.id.tvConvention);
        blackListTab.setOnClickListener(this);
        conventionTab.setOnClickListener(this);
        // With the default tab, updateTabs only toggles views here, so no web loading starts; the
        // first page is requested only after the adapter and refresh listener are in place.
        updateTabs();
        initRecyclerView();
        recyclerViewz.refreshFirstPage();
    }

    /**
     * The value returned by setPageSize(10) is passed as the size argument. On failure resetPage
     * is called; on success the data goes to addPageData under the same page number that was
     * requested.
     */
    private void loadBlackList(final int page) {
        ApiClient.request(
                ApiClient.getService().getBlackHouse(page, recyclerViewz.setPageSize(10)),
                new ApiClient.ApiCallback<BlackHouseEntity>(getActivity()) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        recyclerViewz.resetPage();
                    }

                    @Override
                    public void onSuccess(@NonNull BlackHouseEntity baseRespObject) {
                        recyclerViewz.addPageData(page, baseRespObject.getData());
                    }
                });
    }

    private void initRecyclerView() {
        //设置item的布局，并在ItemListener中绑定item数据
        recyclerViewz.setupAdapter(R.layout.item_black_name_list, new LinearLayoutManager(getActivity()), new RecyclerViewz.ItemListener<BlackHouseEntity.DataBean>() {
            @Override
            public void onItemClick(View v, BlackHouseEntity.DataBean entity, int position) {
                TextView idText = v.findViewById(R.id.tvID);
                TextView nameText = v.findViewById(R.id.tvName);
                TextView timeText = v.findViewById(R.id.tvTime);
                idText.setText(entity.getUserId() + "");
                nameText.setText(entity.getNickname());
                timeText.setText(entity.getKillTime());
            }
        });
        //设置下拉刷新的监听器
        recyclerViewz.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                loadBlackList(page);
            }
        });
        // These set the color and message shown when the list has no data.
        recyclerViewz.setNoDataTextColor(R.color.gray_80_base);
        recyclerViewz.setNoDataView(getString(R.string.aml_tip_black_house_empty));
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }
    /**
     * 加载协议内容
     */
    private void loadAgreementWeb() {
        // Returns early once webView has been assigned, so the setup below runs at most once per
        // activity instance.
        if (webView != null) return;
        webView = findViewById(R.id.common_webview);
        loadAgreementWeb();
        initWebSettings();
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        // This is set after initWebSettings, which installs a plain WebViewClient, so in this
        // order the custom client replaces it.
        webView.setWebViewClient(new BlackHouseWebViewClient());

        String urlStr = getString(R.string.aml_url_wm_pact);
        // The loading indicator started here is hidden in BlackHouseWebViewClient.onPageFinished.
        showLoading("");
        webView.loadUrl(UrlUtils.resolveUrl(urlStr));
    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        switch (view.getId()) {
            case R.id.tvName:
                currentTab = TAB_BLACK_LIST;
                updateTabs();
                break;
            case R.id.tvConvention:
                currentTab = TAB_CONVENTION;
                updateTabs();
                break;
        }
    }

    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        //缩放操作
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);  //设置内置的缩放控件
        settings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient());

        //自适应屏幕
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        settings.setLoadWithOverviewMode(true);

        //不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView is still null if the convention tab was never opened, so it is checked before
        // cleanup.
        if (webView != null) {
            webView.destroy();
            webView.removeAllViews();
        }
    }

    /**
     * hasError is set only for main-frame errors, so failed subresources do not hide the page.
     * Once it is set, later onPageFinished calls leave the WebView hidden but still hide the
     * loading indicator.
     */
    public class BlackHouseWebViewClient extends WebViewClient {
        private boolean hasError = false;

        private BlackHouseWebViewClient() {}

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!hasError)
                webView.setVisibility(View.VISIBLE);
            hideLoading();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) return;
            webView.setVisibility(View.GONE);
            hasError = true;
        }
    }
}
