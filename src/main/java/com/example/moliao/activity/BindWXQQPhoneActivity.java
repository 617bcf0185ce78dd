/*
 * Shows one screen for linking or unlinking a WeChat or QQ account, or for binding or changing the
 * phone number, chosen by the integer passed under the "flag" extra. initViews reads that value
 * into bindType, and updateView sets the icon, button text, button selection state and title for
 * it; an unknown value shows a parameter error and closes the page. A tap on the button goes
 * through noFastClick, which dispatches on bindType to one of four actions: a third-party
 * authorization followed by a server bind call, an unbind call, an SMS code request, or another
 * activity. Each successful server bind or unbind posts a reload event, and the page closes when
 * it receives the refresh event in handleMessage.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;
import org.greenrobot.eventbus.EventBus;
import app.log.Logger;
import app.session.ShareHelper;
import app.session.UserSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import java.util.Map;

/**
 * 与三方平台绑定/解绑页面
 * 根据 bindType 控制相关内容显示和事件处理
 */
public class BindWXQQPhoneActivity extends BaseAppCompatActivity {
    /** 绑定微信平台 */
    public static final int TYPE_BIND_WX = 10;
    /** 解绑微信平台 */
    public static final int TYPE_UNBIND_WX = 11;
    /** 绑定QQ平台 */
    public static final int TYPE_BIND_QQ = 20;
    /** 解绑QQ平台 */
    public static final int TYPE_UNBIND_QQ = 21;
    /** 绑定手机号 */
    public static final int TYPE_BIND_PHONE = 30;
    /** 更换手机号 */
    public static final int TYPE_UNBIND_PHONE = 31;
    /** 页面类型（三方平台、手机号） */
    private int bindType;
    /**
     * These views are looked up in initViews and stay null until then, so updateView must run
     * after the lookups.
     */
    private ImageView portraitImage;
    private TextView phoneText, bindButton;

    /**
     * Starts this page with one of the TYPE_ constants stored under the "flag" extra, which
     * initViews reads back; any other value makes the page close right after opening.
     */
    public static void launch(Activity activity, int bindType) {
        Intent intent = new Intent();
        intent.setClass(activity, BindWXQQPhoneActivity.class);
        intent.putExtra("flag", bindType);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_wx_qq;
    }

    /**
     * Only the tvBind button is handled, and its action depends on bindType as set in initViews.
     * Unbinding passes 1 for WeChat and 2 for QQ to unbindThirdParty. Values outside the six
     * constants do nothing here, and updateView has already finished the page for them.
     */
    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        switch (view.getId()) {
            case R.id.tvBind:
                switch (bindType) {
                    case TYPE_BIND_PHONE:
                        bindPhone();
                        break;
                    case TYPE_UNBIND_PHONE:
                        sendSmsCode();
                        break;
                    case TYPE_BIND_WX:
                        bindWx();
                        break;
                    case TYPE_UNBIND_WX:
                        unbindThirdParty(1);
                        break;
                    case TYPE_BIND_QQ:
                        bindQq();
                        break;
                    case TYPE_UNBIND_QQ:
                        unbindThirdParty(2);
                        break;
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // Uses the number currently stored in the session; the same number is read again on
        // success and handed to the code input page.
        String telphone = UserSession.getUserData().getMobile();
        // The loading indicator shown here is hidden on both the failure and the success path.
        showLoading("");
        ApiClient.request(ApiClient.getService().sendMsgCode(telphone, 4),
                new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull ResultEntity result) {
                        hideLoading();
                        AppUtils.showToast(getString(R.string.aml_tip_get_yzm_success));
                        // The code entry page opens only after the server accepted the send
                        // request, and this page is not finished, so it stays underneath.
                        CodeInputActivity.launch(BindWXQQPhoneActivity.this.getActivity(),
                                UserSession.getUserData().getMobile(), 0);
                    }
                });
    }

    /**
     * 绑定QQ接口
     */
    private void bindQq() {
        // Starts QQ authorization through ShareHelper; each terminal callback (complete, error,
        // cancel) calls ShareHelper.release before anything else.
        ShareHelper.authQq(getActivity(), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                ShareHelper.release();
                // A null result map or an empty openid both count as a failed authorization and
                // stop before any server call is made.
                if (data == null) {
                    AppUtils.showToast(getString(R.string.aml_tip_bind_fails));
                    return;
                }
                String openId = data.get("openid");
                String uid = data.get("uid");
                if (TextUtils.isEmpty(openId)) {
                    AppUtils.showToast(getString(R.string.aml_tip_bind_fails));
                    return;
                }
                showLoading("");
                // Only the openid is sent to the server. A response whose isSuccess is false gets
                // the QQ-specific failure toast, while the onFailure path leaves its message to
                // the base callback and only hides the loading indicator.
                ApiClient.request(ApiClient.getService().bindQq(openId),
                        new ApiClient.ApiCallback<ResultEntity>(true) {
                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                hideLoading();
                            }

                            @Override
                            public void onSuccess(@NonNull ResultEntity result) {
                                // The loading indicator is hidden only while the activity is not
                                // finishing, since this callback can arrive after the page has
                                // started closing.
                                if (!BindWXQQPhoneActivity.this.getActivity().isFinishing())
                                    hideLoading();
                                if (!result.isSuccess()) {
                                    AppUtils.showToast(getString(R.string.aml_tip_bind_qq_fails));
                                    return;
                                }
                                AppUtils.showToast(getString(R.string.aml_tip_bind_qq_success));
                                // After a confirmed bind the reload event is posted; the page
                                // itself closes later, in handleMessage.
                                reloadUserInfo();
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable ex) {
                ShareHelper.release();
                AppUtils.showToast(getString(R.string.aml_tip_bind_fails));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ShareHelper.release();
                AppUtils.showToast(getString(R.string.aml_tip_cancel_bind));
            }
        });
    }

    /**
     * 绑定微信平台
     */
    private void bindWx() {
        // Follows the same flow as bindQq but with WeChat authorization and the bindWechat
        // endpoint; the openid is also written to the debug log before it is checked.
        ShareHelper.authWeixin(getActivity(), new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                ShareHelper.release();
                if (data == null) {
                    AppUtils.showToast(getString(R.string.aml_tip_bind_fails));
                    return;
                }
                String openId = data.get("openid");
                String uid = data.get("uid");

                Logger.d("bindWX.openid:" + openId);
                if (TextUtils.isEmpty(openId)) {
                    AppUtils.showToast(getString(R.string.aml_tip_bind_fails));
                    return;
                }
                showLoading("");
                ApiClient.request(ApiClient.getService().bindWechat(openId),
                        new ApiClient.ApiCallback<ResultEntity>(true) {
                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                hideLoading();
                            }

                            @Override
                            public void onSuccess(@NonNull ResultEntity result) {
                                if (!BindWXQQPhoneActivity.this.getActivity().isFinishing())
                                    hideLoading();
                                if (!result.isSuccess()) {
                                    AppUtils.showToast(getString(R.string.aml_tip_bind_wx_fails));
                                    return;
                                }
                                AppUtils.showToast(getString(R.string.aml_tip_bing_wx_success));
                                reloadUserInfo();
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable ex) {
                ShareHelper.release();
                AppUtils.showToast(getString(R.string.aml_tip_bind_fails));
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ShareHelper.release();
                AppUtils.showToast(getString(R.string.aml_tip_cancel_bind));
            }
        });
    }

    /**
     * 绑定手机
     */
    private void bindPhone() {
        // Phone binding is handed off to ChangePhone1Activity; no server call is made from this
        // page.
        ChangePhone1Activity.launch(getActivity(), 0);
    }

    /**
     * 解绑定三方平台
     */
    private void unbindThirdParty(int type) {
        // type selects the platform: 1 for WeChat and 2 for QQ, matching the calls in noFastClick.
        showLoading("");
        ApiClient.request(ApiClient.getService().submitSolution(type),
                new ApiClient.ApiCallback<ResultEntity>(true) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull ResultEntity result) {
                        if (!BindWXQQPhoneActivity.this.getActivity().isFinishing())
                            hideLoading();
                        if (!result.isSuccess()) {
                            AppUtils.showToast(getString(R.string.aml_tip_unbind_fails));
                            return;
                        }
                        AppUtils.showToast(getString(R.string.aml_tip_unbind_success));
                        reloadUserInfo();
                    }
                });
    }

    /**
     * Posts a plain string on the default EventBus rather than a typed event, so receivers have to
     * match this exact text.
     */
    private void reloadUserInfo() {
        EventBus.getDefault().post("RELOAD_MY_INFO");
    }

    @Override
    public void handleMessage(String event) {
        // Only this exact string closes the page; any other string event is ignored.
        if(event.equals("REFRESH_MY_INFO_VIEW")){
            //个人信息视图刷新时关闭该页面
            finish();
        }
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(true, R.color.transparent_base);
        // Defaults to 0 when the extra is missing; 0 matches no constant, so updateView shows a
        // parameter error and finishes. For example, launching with TYPE_UNBIND_QQ (21) shows the
        // QQ icon with an unselected unbind button.
        bindType = getIntent().getIntExtra("flag", 0);
        portraitImage = findViewById(R.id.imgPortrait);
        bindButton = findViewById(R.id.tvBind);
        phoneText = findViewById(R.id.tvPhone);
        updateView();

        // Only this button gets a listener, matching the single view id handled in noFastClick.
        bindButton.setOnClickListener(this);
    }

    /**
     * Bind modes mark the button selected and unbind modes leave it unselected, so the layout can
     * style the two states differently; phoneText is shown only in the change-phone mode, filled
     * from the session's number.
     */
    private void updateView() {
        //根据 bindType 来配置页面的内容
        switch (bindType) {
            case TYPE_BIND_WX:
                portraitImage.setImageResource(R.mipmap.icon_bind_wx);
                phoneText.setVisibility(View.GONE);
                bindButton.setSelected(true);
                bindButton.setText(R.string.aml_str_bind_wx);
                setTitleText(getString(R.string.aml_title_wx_bind));
                break;
            case TYPE_UNBIND_WX:
                portraitImage.setImageResource(R.mipmap.icon_bind_wx);
                phoneText.setVisibility(View.GONE);
                bindButton.setSelected(false);
                bindButton.setText(R.string.aml_str_unbind_wx);
                setTitleText(getString(R.string.aml_title_wx_bind));
                break;
            case TYPE_BIND_QQ:
                portraitImage.setImageResource(R.mipmap.icon_bing_qq);
                phoneText.setVisibility(View.GONE);
                bindButton.setSelected(true);
                bindButton.setText(R.string.aml_str_bind_qq);
                setTitleText(getString(R.string.aml_title_qq_bind));
                break;
            case TYPE_UNBIND_QQ:
                portraitImage.setImageResource(R.mipmap.icon_bing_qq);
                phoneText.setVisibility(View.GONE);
                bindButton.setSelected(false);
                bindButton.setText(R.string.aml_str_unbind_qq);
                setTitleText(getString(R.string.aml_title_qq_bind));
                break;
            case TYPE_BIND_PHONE:
                portraitImage.setImageResource(R.mipmap.iconn_bind_phone);
                phoneText.setVisibility(View.GONE);
                bindButton.setSelected(true);
                bindButton.setText(R.string.aml_str_bind_phone);
                setTitleText(getString(R.string.aml_title_phone_bind));
                break;
            case TYPE_UNBIND_PHONE:
                portraitImage.setImageResource(R.mipmap.iconn_bind_phone);
                phoneText.setVisibility(View.VISIBLE);
                phoneText.setText(UserSession.getUserData().getMobile());
                bindButton.setSelected(false);
                bindButton.setText(R.string.aml_str_unbind_change_phone);
                setTitleText(getString(R.string.aml_title_phone_bind));
                break;
            default:
                AppUtils.showParamErrorToast();
                finish();
                break;
        }
    }
}
