/*
 * Holds third-party SDK keys, IDs and URLs that are resolved from string resources once, when the
 * class is initialized, and supplies WeChat IWXAPI instances. getWxApi lazily builds one shared
 * instance on the application context. isWxAppInstalled builds a new instance from the caller's
 * context each time it is called.
 */
package app.config;

import app.AppInitializer;

import android.content.Context;

import com.example.moliao.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @说明: 第三方配置
 */

public class ThirdPartyConfig {
    /**
     * All of these static finals call AppInitializer.getStringRes during class initialization, so
     * that call must be able to resolve resources before any code first touches this class.
     */
    public static final String RONG_APP_KEY = AppInitializer.getStringRes(R.string.aml_data_rong_app_key_on_line);
    public static final String UM_APP_KEY = AppInitializer.getStringRes(R.string.aml_data_um_app_key);
    public static final String BUGLY_ID = AppInitializer.getStringRes(R.string.aml_data_bugly_id);
    public static final String WX_APP_ID = AppInitializer.getStringRes(R.string.aml_data_wx_app_id);
    public static final String WX_APP_KEY = AppInitializer.getStringRes(R.string.aml_str_wx_app_key);
    public static final String QQ_APP_ID = AppInitializer.getStringRes(R.string.aml_data_qq_app_id);
    public static final String QQ_APP_KEY = AppInitializer.getStringRes(R.string.aml_data_qq_app_key);
    public static final String DEFAULT_HEAD_URL = AppInitializer.getStringRes(R.string.aml_url_def_no_head_png);
    public static final String GATEWAY_URL = AppInitializer.getStringRes(R.string.aml_url_gateway_url);
    /**
     * Stays null until the first getWxApi call; after that, every call returns this same instance.
     */
    private static IWXAPI wxApi = null;

    /**
     * Built with AppInitializer.appContext rather than a caller-supplied context, and WX_APP_ID
     * must already be set, which class initialization guarantees.
     */
    public static IWXAPI getWxApi() {
        if (wxApi == null)
            wxApi = WXAPIFactory.createWXAPI(AppInitializer.appContext, WX_APP_ID);
        return wxApi;
    }

    /**
     * 判断微信客户端是否安装
     */
    public static boolean isWxAppInstalled(Context aty) {
        // Creates a fresh instance on every call instead of reusing the one from getWxApi, and
        // passes true as the third argument.
        IWXAPI api = WXAPIFactory.createWXAPI(aty, WX_APP_ID, true);
        return api.isWXAppInstalled();
    }
}
