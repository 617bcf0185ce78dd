/*
 * Receives WeChat's callbacks. Each intent WeChat delivers is passed to the shared WeChat API
 * object, which calls onResp with the result. onResp shows a toast, posts a success or failure
 * action on the EventBus, and closes the screen.
 */
package com.example.moliao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import app.AppUtils;
import app.config.AppPrefs;
import app.config.ThirdPartyConfig;

/**
 * WeChat's answer to a payment (PayDialog sends the PayReq): WeChat starts this activity, which
 * posts PAY_SUCESS when paid and PAY_FAILS otherwise, then closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static boolean isWxInstalled(Activity activity) {
        return ThirdPartyConfig.isWxAppInstalled(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent the API cannot handle closes the screen at once, since no callback will come
        // to do it.
        if (!ThirdPartyConfig.getWxApi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        ThirdPartyConfig.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment answers are acted on; other answer types post nothing, but the screen still
        // closes.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                AppUtils.showToast("支付成功");
                EventBus.getDefault().post(AppPrefs.PAY_SUCCESS_ACTION);
            } else {
                // A user cancel shows its own message, yet posts the same failure action as any
                // other error.
                AppUtils.showToast(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "支付取消" : "支付失败");
                EventBus.getDefault().post(AppPrefs.PAY_FAILED_ACTION);
            }
        }
        finish();
    }
}
