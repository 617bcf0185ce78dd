/*
 * Shows account-cancellation terms in a WebView and deletes the account once the user ticks the
 * agreement box and confirms. initView reads the launch intent and prefers inline HTML under
 * "Content" over a "Url". It shows a loading dialog and installs ErrorAwareWebViewClient, which
 * switches between the page and an error text that reloads when tapped. The back key steps back
 * through web history before it closes the screen. Confirming calls the cancelAccount endpoint,
 * and a successful result logs the user out to the login screen.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;
import app.chat.ChatManager;
import app.dialog.SureEditDialog;
import app.dialog2.LoadingDialog;
import app.display.DensityUtils;
import app.util.UrlUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.webMethod.PublicJsInteration;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class CancellationWebViewActivity extends BaseAppCompatActivity {

    /**
     * errorText takes the page's place after a main-frame load error, and agreeCheck must be
     * ticked before cancellation can be requested.
     */
    private WebView webView;
    private TextView errorText, doneText;
    private CheckBox agreeCheck;

    /**
     * Stores the title under ContentTitle and the address under Url, the keys initView reads.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent();
        intent.setClass(context, CancellationWebViewActivity.class);
        intent.putExtra("ContentTitle", title);
        intent.putExtra("Url", url);
        context.startActivity(intent);
    }

    /**
     * Runs on every initView, which includes each retry. It enables JavaScript for the page and
     * its bridge, allows zoom, and turns off caching so the terms are fetched fresh.
     * TEXT_AUTOSIZING needs KitKat (API 19), so older systems fall back to NORMAL.
     */
    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        // A plain client keeps links inside the WebView. It is replaced by ErrorAwareWebViewClient
        // whenever initView starts a load.
        webView.setWebViewClient(new WebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    /**
     * Turns off the wide viewport and overview mode, and after each page load injects a script
     * that shrinks images wider than the screen. The nav button is also wired to the same back
     * logic as the back key.
     */
    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 将页面图片宽度限制在屏幕宽度以内
                int screenWidth = app.AppInitializer.getScreenWidth();
                String scale = String.valueOf(DensityUtils.dpToPx(50f));
                // Worked example: a 1080 px screen at density 3 is 360 dp, so the limit is the
                // string "320.0", and any wider image is set to 320.
                String imgWith = String.valueOf(DensityUtils.pxToDp(screenWidth) - 40f);
                // The first call only defines ResizeImages in the page; the second call runs it.
                view.loadUrl("javascript:function ResizeImages() {var myimg,oldwidth;var maxwidth = document.body.clientWidth;for(i=0;i <document.images.length;i++){myimg = document.images[i];if(myimg.width > " + imgWith + "){oldwidth = myimg.width;myimg.width =" + imgWith + ";}}}");
                view.loadUrl("javascript:ResizeImages();");
            }
        });
        findViewById(R.id.nav_left_region).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackOrFinish();
            }
        });
    }

    /**
     * Web history is walked first, so the activity finishes only from the first page that was
     * loaded.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * This is also the retry action for the error text, so each run re-applies the settings, adds
     * the JsInteration bridge again and reloads the page from the intent.
     */
    private void initView() {
        setStatusBar(true, R.color.transparent_base);
        errorText = findViewById(R.id.tv_error);
        doneText = findViewById(R.id.tvDone);
        agreeCheck = findViewById(R.id.cbAgree);
        webView = findViewById(R.id.common_webview);
        doneText.setOnClickListener(this);
        configureWebSettings();
        // Page scripts reach PublicJsInteration under the name JsInteration; this depends on the
        // JavaScript setting applied just above.
        webView.addJavascriptInterface(new PublicJsInteration(getActivity()), "JsInteration");
        if (getIntent().hasExtra("ContentTitle")) {
            setTitleText(getIntent().getStringExtra("ContentTitle"));
        }

        // Inline HTML is loaded with about:blank as its base. With neither extra present, only a
        // parameter-error toast appears and the WebView stays empty.
        if (getIntent().hasExtra("Content")) {
            webView.setHorizontalScrollBarEnabled(false);
            webView.setWebViewClient(new ErrorAwareWebViewClient());
            String content = getIntent().getStringExtra("Content");
            LoadingDialog.showLoading(this);
            webView.loadDataWithBaseURL("about:blank", content, "text/html", "utf-8", null);
        } else if (getIntent().hasExtra("Url")) {
            webView.setHorizontalScrollBarEnabled(false);
            webView.setWebViewClient(new ErrorAwareWebViewClient());
            String url = getIntent().getStringExtra("Url");
            LoadingDialog.showLoading(this);
            webView.loadUrl(UrlUtils.resolveUrl(url));
        } else {
            AppUtils.showParamErrorToast();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_cancellation;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it walks web history instead of closing the screen at
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.tvDone) {
            // The confirmation dialog opens only when the box is ticked; otherwise a toast asks
            // the user to read and agree first.
            if (!agreeCheck.isChecked()) {
                AppUtils.showToast(getString(R.string.aml_tip_please_choose_read));
                return;
            }

            new SureEditDialog(getActivity())
                    .setTitleText( getString(R.string.aml_tip_tip))
                    .setMessageText(getString(R.string.aml_tip_if_cancel_user))
                    .setCancelButton(getString(R.string.aml_tip_cancel),null)
                    .setSureButton(getString(R.string.aml_str_sure), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showLoading("");
                            // The account counts as cancelled only when isSuccess is true, and
                            // only then does ChatManager.logoutToLogin run. A false result shows a
                            // failure toast and leaves the screen open.
                            ApiClient.request(ApiClient.getService().cancelAccount(), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                                @Override
                                public void onSuccess(@NonNull ResultEntity data) {
                                    hideLoading();
                                    if (data.isSuccess()) {
                                        AppUtils.showToast(getString(R.string.aml_tip_user_has_cancel));
                                        ChatManager.logoutToLogin(CancellationWebViewActivity.this.getActivity());
                                    } else {
                                        AppUtils.showToast(getString(R.string.aml_tip_cancel_user_fails));
                                    }
                                }

                                @Override
                                public void onFailure(String validateError) {
                                    super.onFailure(validateError);
                                    hideLoading();
                                }
                            });
                        }
                    })
                    .show();
        }
    }

    @Override
    public void handleMessage(String message) {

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
     * Remembers whether the main frame has failed during this client's lifetime. Once that flag is
     * set, onPageFinished no longer brings the page back, so the error text stays visible. A retry
     * runs initView, which installs a new client with the flag cleared.
     */
    public class ErrorAwareWebViewClient extends WebViewClient {

        private boolean errorShown = false;

        private ErrorAwareWebViewClient() {}

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!errorShown) {
                webView.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.GONE);
            }
            // The loading dialog is dismissed on every finished load, whether or not an error was
            // seen.
            LoadingDialog.dismissLoading(CancellationWebViewActivity.this);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of images, scripts and other sub-resources are ignored; only a failed main
            // page brings up the error text. This overload is called only on API 23 and later.
            if (!request.isForMainFrame()) return;
            webView.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            errorText
                    .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // A tap reruns the whole of initView, reloading from
                                                // the same launch intent.
                                                initView();
                                            }
                                        }
                    );
            errorShown = true;
        }
    }
}
