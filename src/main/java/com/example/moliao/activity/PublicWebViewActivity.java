package com.example.moliao.activity;

import app.AppInitializer;
import app.AppUtils;
import app.dialog2.LoadingDialog;
import app.log.Logger;
import app.util.UrlUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.webMethod.PublicJsInteration;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class PublicWebViewActivity extends BaseAppCompatActivity {


    private WebView webView;
    private TextView errorView;

    /**
     * The content string is loaded as HTML markup, not as an address.
     */
    public static void startWithContent(Context context, String title, String content) {
        Intent intent = new Intent();
        intent.setClass(context, PublicWebViewActivity.class);
        intent.putExtra("ContentTitle", title);
        intent.putExtra("Content", content);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, PublicWebViewActivity.class);
        intent.putExtra("ContentTitle", title);
        intent.putExtra("Url", url);
        context.startActivity(intent);
    }

    @Override
    public void initViews(final Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void finish() {
        // All views are removed from the decor view before `super.finish()`, so the WebView is
        // detached from the window as the screen closes.
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
        super.finish();
    }

    @Override
    public void handleMessage(String msg) {
        // Only these three message names close the screen; any other message is ignored.
        switch (msg) {
            case "RESULT_TO_TEXT":
            case "RESULT_TO_VIDEO":
            case "RESULT_TO_COMMUNITY":
                finish();
                break;
        }
    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setUseWideViewPort(true);
        // A plain `WebViewClient` keeps navigation inside the WebView. Both load branches of
        // `initView` later replace it with `WebClient`.
        webView.setWebViewClient(new WebViewClient());

        // `TEXT_AUTOSIZING` is only chosen on API 19 and above; older versions fall back to
        // `NORMAL`.
        if(Build.VERSION.SDK_INT >= 19){
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }else {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        //排版适应屏幕
        webSettings.setLoadWithOverviewMode(true);

        // With `LOAD_NO_CACHE`, every load and reload fetches from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不加载缓存内容
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setDomStorageEnabled(true);    //设置适应Html5的一些方法
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView.removeAllViews();
        }
    }

    /**
     * Steps back through the WebView history. Once there is none left, the screen closes.
     */
    private void goBack(){
        if (webView.canGoBack()) {
            webView.goBack();
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so the default back handling never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void openWeChat(final Context mContext) {
        try {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            AppUtils.showToast(AppInitializer.getStringRes(R.string.aml_str_can_not_jump_wx));
        }
    }

    //跳转指定微信应用
    public static void openWeChatLauncher(final Context mContext) {
        // Targets an explicit launcher component. `FLAG_ACTIVITY_NEW_TASK` lets this start from a
        // context that is not an activity, and a missing app ends in the toast in the catch.
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            mContext.startActivity(intent);
        } catch (Exception e) {
            AppUtils.showToast(AppInitializer.getStringRes(R.string.aml_str_copy_jump_wx));
        }
    }

    private void initView() {
        setStatusBar(true, R.color.transparent_base);

        errorView = findViewById(R.id.tv_error);
        webView = findViewById(R.id.common_webview);

        configureWebSettings();

        // Pages loaded here reach the `PublicJsInteration` object under the JavaScript name
        // `JsInteration`.
        webView.addJavascriptInterface(new PublicJsInteration(getActivity()), "JsInteration");

        setTitle();
        // "Content" wins when both extras are present. The loading dialog shown in either branch
        // is dismissed in `WebClient.onPageFinished`.
        if (getIntent().hasExtra("Content")) {
            webView.setHorizontalScrollBarEnabled(false);
            webView.setWebViewClient(new WebClient());
            String url = getIntent().getStringExtra("Content");
            LoadingDialog.showLoading(this);
            // The HTML is decoded as utf-8, with "about:blank" as its base address.
            webView.loadDataWithBaseURL("about:blank", url, "text/html", "utf-8", null);

        }else if (getIntent().hasExtra("Url")) {
            webView.setHorizontalScrollBarEnabled(false);
            webView.setWebViewClient(new WebClient());
            String url = getIntent().getStringExtra("Url");
            Logger.debug("url:", url);
            LoadingDialog.showLoading(this);
            // If `resolveUrl` gives an empty string, the screen shows an error toast and closes.
            String webUrl = UrlUtils.resolveUrl(url);
            if(!TextUtils.isEmpty(webUrl)) {
                webView.loadUrl(webUrl);
            }else {
                AppUtils.showParamErrorToast();
                finish();
            }
        } else {
            // With neither extra, only a toast is shown, and the screen stays open with an empty
            // WebView.
            AppUtils.showParamErrorToast();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_public_webview;
    }

    /**
     * A non-empty title from the intent wins. Otherwise a `WebChromeClient` copies each title the
     * page reports into the title bar.
     */
    private void setTitle() {
        // 如果 title 是 intent 带过来的
        if (getIntent().hasExtra("ContentTitle")) {
            String title = getIntent().getStringExtra("ContentTitle");
            if (!TextUtils.isEmpty(title)) {
                setTitleText(title);
                return;
            }
        }

        //  如果 title 要通过 webView 去获取
        try {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    setTitleText(title);
                }
            });
        } catch (Exception ignored) {
        }
    }

    public class WebClient extends WebViewClient {

        /**
         * `loading` stays true until the first page finishes or a main-frame error arrives.
         * `errorShown` is never reset within one `WebClient`.
         */
        private boolean loading = true;
        private boolean errorShown = false;

        private WebClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Logger.debug("shouldOverrideUrlLoading.request");
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("onLoadResource:", url);
            // The URL matches if it contains the scheme anywhere. Returning true stops the WebView
            // from trying to load it itself.
            if (url.contains("weixin://")){
                Logger.debug("onLoadResource1:", url);
                openWeChatLauncher(getActivity());
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // `onPageFinished` also fires after a failed load. The `errorShown` check keeps the
            // error view in place in that case.
            loading = false;
            if (!errorShown) {
                webView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
            }
            LoadingDialog.dismissLoading(PublicWebViewActivity.this);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a main-frame error during the first load switches to the error view; errors in
            // sub-resources are ignored.
            if (!loading || !request.isForMainFrame()) {
                return;
            }
            loading = false;
            webView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            // Tapping the error view reloads the page
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `initView` repeats the whole setup, including a new `WebClient` with fresh
                    // flags, and loads the page again.
                    initView();
                }
            });
            errorShown = true;
        }
    }
}
