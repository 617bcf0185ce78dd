/*
 * Lets the user toggle between two payment types, requests a recharge order from goRecharge and
 * hands the returned order data to the matching payment SDK. The chosen type lives in a static
 * field, so each new dialog shows the last choice. The toggle buttons only change that field and
 * the selected state of the views. payWithWx and payWithAli start the request, and its success
 * callback branches on the payType captured at that moment. SDK launch failures are caught, shown
 * as a toast and logged.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.api.ApiClient;
import app.AppInitializer;
import app.AppUtils;
import app.config.ThirdPartyConfig;
import com.google.gson.Gson;
import app.log.Logger;
import app.pay.AlipayHelper;
import app.util.UrlUtils;

import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.model.moliao.WXPayEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.R;

public class PayDialog extends Dialog {

    /**
     * Codes sent as payType and compared in onSuccess: 1 launches WeChat Pay and 2 launches
     * Alipay.
     */
    private static final int WX_TYPE = 1;
    private static final int ZFB_TYPE = 2;
    private TextView zfbPayView;
    private TextView wxPayView;
    private TextView sureView;
    private View cancelView;

    private Context context;

    /**
     * Static, so the selection is shared by every PayDialog and kept for the life of the process,
     * starting as Alipay.
     */
    private static int selectedPayType = ZFB_TYPE;

    public PayDialog(Context context) {
        super(context, R.style.Alert_Dialog_Style);

        this.context = context;

        init(context);
    }

    private void init(Context context) {
        setCanceledOnTouchOutside(true); //设置点击Dialog外部可退出
        setCancelable(true);
        View view = View.inflate(context, com.example.moliao.R.layout.layout_pay_dialog, null);
        setContentView(view);

        findView(view);
    }

    private void findView(View view) {
        zfbPayView = view.findViewById(com.example.moliao.R.id.tvZFBPay);
        wxPayView = view.findViewById(com.example.moliao.R.id.tvWXPay);
        sureView = view.findViewById(com.example.moliao.R.id.tvSure);
        cancelView = view.findViewById(com.example.moliao.R.id.tvCancel);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.alpha = 1.0f;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.anim_popup_scale);
        }

        // Shows the remembered choice and wires cancel and the two toggles. The confirm button
        // stays without a handler until setSureClickListener is called.
        updateTypeSelection();
        setCancelClick();
        setWxPayClick();
        setZfbPayClick();
    }

    private static void startWxPay(ResultEntity result) {
        try {
            Gson jsonHelper = new Gson();
            // Serializing getData and parsing it back converts whatever object the response holds
            // into the typed WeChat order fields.
            WXPayEntity.DataBean payData = jsonHelper.fromJson(jsonHelper.toJson(result.getData()), WXPayEntity.DataBean.class);
            // 调起微信支付
            PayReq req = new PayReq();
            req.appId = payData.getAppid();
            req.partnerId = payData.getPartnerid();
            req.prepayId = payData.getPrepayid();
            req.sign = payData.getSign();
            req.nonceStr = payData.getNoncestr();
            req.timeStamp = payData.getTimestamp();
            // A fixed package value sent with every request rather than a value taken from the
            // server data.
            req.packageValue = "Sign=WXPay";

            ThirdPartyConfig.getWxApi().sendReq(req);

            Logger.info("appId", req.appId,
                    "partnerId", req.partnerId,
                    "prepayId", req.prepayId,
                    "sign", req.sign,
                    "nonceStr", req.nonceStr,
                    "timeStamp", req.timeStamp,
                    "packageValue", req.packageValue);
        } catch (Exception e) {
            // Any exception, such as missing data giving a NullPointerException, ends here without
            // a payment request being sent.
            AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_tip_start_wx_pay_fails));
            Logger.error("发起微信支付失败", e);
        }
    }

    private static void startAliPay(Activity activity, ResultEntity result) {
        try {
            // The data must already be a String order payload. Any other type throws
            // ClassCastException, which the catch turns into the failure toast and log entry.
            String alipayData = (String) result.getData();
            AlipayHelper alipayHelper = new AlipayHelper();
            alipayHelper.pay(activity, alipayData);
        } catch (Exception e) {
            AppUtils.showToast(AppInitializer.getStringRes(com.example.moliao.R.string.aml_tip_start_wx_pay_fails));
            Logger.error("发起微信支付失败", e);
        }
    }

    /**
     * Exactly one view is selected, because selectedPayType is only ever assigned WX_TYPE or
     * ZFB_TYPE.
     */
    private void updateTypeSelection() {
        wxPayView.setSelected(selectedPayType == WX_TYPE);
        zfbPayView.setSelected(selectedPayType == ZFB_TYPE);
    }

    /**
     * Puts currencyType in the wxCoin argument and 0 in zfbCoin; payType comes from the current
     * toggle selection.
     */
    public void payWithWx(int currencyType) {
        startPayment(selectedPayType, WX_TYPE, currencyType, 0);
    }

    /**
     * Puts currencyType in the zfbCoin argument and 0 in wxCoin, again with payType taken from the
     * current toggle.
     */
    public void payWithAli(int currencyType) {
        startPayment(selectedPayType, ZFB_TYPE, 0, currencyType);
    }

    public PayDialog setCancelClick() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return this;
    }

    public PayDialog setWxPayClick() {
        wxPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPayType = WX_TYPE;
                updateTypeSelection();
            }
        });

        return this;
    }

    public PayDialog setZfbPayClick() {
        zfbPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPayType = ZFB_TYPE;
                updateTypeSelection();
            }
        });

        return this;
    }

    /**
     * The optional listener runs before the dialog closes. Calling the setter again replaces the
     * earlier handler.
     */
    public PayDialog setSureClickListener(View.OnClickListener clickListener) {
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }

                dismiss();
            }
        });

        return this;
    }

    /**
     * payType is captured when the request starts, so toggling while the request is in flight does
     * not change which SDK opens on success.
     */
    private void startPayment(int payType, int useType, int wxCoin, int zfbCoin) {
        if (context instanceof BaseAppCompatActivity) {
            ((BaseAppCompatActivity) context).showLoading("正发起支付");
        }

        ApiClient.request(ApiClient.getService().goRecharge(payType, useType, wxCoin, zfbCoin, UrlUtils.getEnvironment()), new ApiClient.ApiCallback<ResultEntity>((Activity) context) {
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);

                if (context instanceof BaseAppCompatActivity) {
                    ((BaseAppCompatActivity) context).hideLoading();
                }
            }

            @Override
            public void onSuccess(@NonNull ResultEntity resultEntity) {
                // Loading is hidden before the SDK launch so the indicator does not stay over the
                // payment screen.
                if (context instanceof BaseAppCompatActivity) {
                    ((BaseAppCompatActivity) context).hideLoading();
                }

                if (payType == WX_TYPE) {
                    Logger.info("TYPE_WX");
                    startWxPay(resultEntity);
                } else if (payType == ZFB_TYPE) {
                    Logger.info("TYPE_ZFB");
                    startAliPay((Activity) context, resultEntity);
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Closes only while the host Activity is not finishing. When context is not an Activity,
        // the cancel button does nothing.
        if (context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                super.dismiss();
            }
        }
    }
}
