/*
 * Fee settings screen: loads the V2 price configuration, shows the voice and video switches and
 * the current text, voice and video prices, and lets the user toggle a switch or pick a new price
 * from a list. feeV2Data is the shared state. loadFeeV2 fills it and calls updateViews, and each
 * click handler first passes through checkFeeLoaded, which re-requests the data when it is absent.
 * A price choice goes through showPricePicker to setPriceConfig, which reloads V2 on success so
 * the labels show the saved price. Switch toggles send the switch's current state and update or
 * revert the switch when the reply arrives.
 */
package com.example.moliao.activity;

import app.api.ApiClient;
import app.AppUtils;
import app.dialog.FeePickerDialog;
import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.FeeEntity;
import com.example.moliao.model.moliao.FeeV2Entity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.SwitchButton;

import java.util.List;

public class SettingFeeActivity extends BaseAppCompatActivity {

    private SwitchButton audioSwitch;
    private SwitchButton videoSwitch;
    private TextView msgPriceText;
    private TextView audioPriceText;
    private TextView videoPriceText;
    private TextView contentText;

    private FeeEntity.DataBean feeData;
    /**
     * Null until the first load returns data. Read by updateViews, every click handler and the
     * switch callbacks.
     */
    private FeeV2Entity.DataBean feeV2Data;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingFeeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * type is 1 for text, 2 for voice or 3 for video, and requestConfigId is the picked entry's
     * id. The labels are not edited locally; a successful save triggers a reload instead.
     */
    private void setPriceConfig(final int type, final int requestConfigId) {
        showLoading("");
        ApiClient.request(ApiClient.getService().saveMsgPrice(type, requestConfigId), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                SettingFeeActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(@NonNull ResultEntity entity) {
                SettingFeeActivity.this.hideLoading();
                AppUtils.showToast(SettingFeeActivity.this.getString(R.string.aml_str_set_success));
                loadFeeV2();
            }
        });
    }

    /**
     * Shows loading, fetches the V2 configuration and hides loading in both callbacks. A reply
     * without data returns early, keeping any earlier feeV2Data.
     */
    private void loadFeeV2() {
        showLoading("");
        ApiClient.request(ApiClient.getService().getMsgPriceV2(), new ApiClient.ApiCallback<FeeV2Entity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                SettingFeeActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(@NonNull FeeV2Entity entity) {
                SettingFeeActivity.this.hideLoading();
                if (entity.getData() == null) {
                    return;
                }

                feeV2Data = entity.getData();
                // updateViews runs only with non-null data here, so its own fallback reload cannot
                // loop back from this call.
                updateViews();
            }
        });
    }


    private void loadFee() {
        showLoading("");
        ApiClient.request(ApiClient.getService().getMsgPrice(), new ApiClient.ApiCallback<FeeEntity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                SettingFeeActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(@NonNull FeeEntity entity) {
                SettingFeeActivity.this.hideLoading();
                if (entity.getData() == null) {
                    return;
                }

                feeData = entity.getData();
                updateViews();
            }
        });
    }

    private void updateViews() {
        // Without data it shows an error and starts a reload instead of touching the views.
        if (feeV2Data == null) {
            AppUtils.showParamErrorToast();
            loadFeeV2();
            return;
        }
        // 更新各个UI元素的状态，例如TextView的显示内容和Switch的开关状态等
        audioSwitch.setChecked(feeV2Data.isVoice());
        videoSwitch.setChecked(feeV2Data.isVideo());
        // Price labels change only when a user price object is present. The switches and content
        // text above and below are set either way.
        if(feeV2Data.getUserMsgPrice()!=null){
            // Text price uses the diamond1 format string; voice and video use diamond2.
            msgPriceText.setText(getString(R.string.aml_str_format_diamond1, feeV2Data.getUserMsgPrice().getTxtPrice()));
            audioPriceText.setText(getString(R.string.aml_str_format_diamond2, feeV2Data.getUserMsgPrice().getVoicePrice()));
            videoPriceText.setText(getString(R.string.aml_str_format_diamond2, feeV2Data.getUserMsgPrice().getVideoPrice()));
        }
        contentText.setText(feeV2Data.getContent());
    }


    /**
     * Gate used by every click case. It returns false and starts a reload when no data is loaded,
     * and the caller then abandons the click.
     */
    private boolean checkFeeLoaded() {
        if (feeV2Data == null) {
            AppUtils.showParamErrorToast();
            loadFeeV2();
            return false;
        }
        return true;
    }

    /**
     * enabled is the switch's isChecked value read when clicked, and the server receives 1 or 0.
     * For example, true sends 1; a failure then sets the switch to false, the state the server
     * still has.
     */
    private void setVideoEnabled(final boolean enabled) {
        showLoading("");
        ApiClient.request(ApiClient.getService().setVideoOpen(enabled ? 1 : 0), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                SettingFeeActivity.this.hideLoading();
                // The click already toggled the switch: back to the state the server still has.
                videoSwitch.setChecked(!enabled);
            }

            @Override
            public void onSuccess(@NonNull ResultEntity entity) {
                SettingFeeActivity.this.hideLoading();
                // The model stores the flag as 1 or 0, and the switch is reset from isVideo() so
                // it shows what the model now holds.
                feeV2Data.setVideo(enabled ? 1 : 0);
                videoSwitch.setChecked(feeV2Data.isVideo());
            }
        });
    }

    /**
     * Same pattern as setVideoEnabled, applied to the voice flag and audioSwitch.
     */
    private void setVoiceEnabled(final boolean enabled) {
        showLoading("");
        ApiClient.request(ApiClient.getService().setVoiceOpen(enabled ? 1 : 0), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                SettingFeeActivity.this.hideLoading();
                audioSwitch.setChecked(!enabled);
            }

            @Override
            public void onSuccess(@NonNull ResultEntity entity) {
                SettingFeeActivity.this.hideLoading();
                feeV2Data.setVoice(enabled ? 1 : 0);
                audioSwitch.setChecked(feeV2Data.isVoice());
            }
        });
    }

    /**
     * Maps type to a price list: 1 gives text, 2 voice and 3 video. Any other value shows an
     * unsupported toast. The click cases pass only 1 to 3 and have already checked that
     * getMsgPriceConfig is non-null.
     */
    private void showPricePicker(final int type) {
        List<FeeV2Entity.DataBean.MsgPriceConfigBean.Prices> prices;
        if (type == 1) {
            prices = feeV2Data.getMsgPriceConfig().getTxtPrices(); // 获取文字的价格列表
        } else if (type == 2) {
            prices = feeV2Data.getMsgPriceConfig().getVoicePrices(); // 获取音频价格列表
        } else if (type == 3) {
            prices = feeV2Data.getMsgPriceConfig().getVideoPrices(); // 获取视频价格列表
        } else {
            AppUtils.showToast(getString(R.string.aml_str_no_support_type));
            return;
        }

        FeePickerDialog dialog = new FeePickerDialog(getActivity(), prices)
                .setOnConfirmListener(new FeePickerDialog.OnPriceSelectedListener() {
                    @Override
                    public void onPriceSelected(FeeV2Entity.DataBean.MsgPriceConfigBean.Prices selectedPrice) {
                        // The chosen entry's config id is saved together with the same type that
                        // chose the list.
                        setPriceConfig(type, selectedPrice.getPriceConfigId());
                    }
                });
        dialog.show();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_fee_set));

        setStatusBar(true, R.color.transparent_base);

        audioSwitch = findViewById(R.id.sbAudio);
        videoSwitch = findViewById(R.id.sbVideo);

        audioSwitch.setOnClickListener(this);
        videoSwitch.setOnClickListener(this);

        msgPriceText = findViewById(R.id.tvMsgPrice);
        audioPriceText = findViewById(R.id.tvAudioPrice);
        videoPriceText = findViewById(R.id.tvVideoPrice);
        contentText = findViewById(R.id.tvContent);

        findViewById(R.id.sbAudio).setOnClickListener(this);
        findViewById(R.id.sbVideo).setOnClickListener(this);
        findViewById(R.id.tvMsgPrice).setOnClickListener(this);
        findViewById(R.id.tvAudioPrice).setOnClickListener(this);
        findViewById(R.id.tvVideoPrice).setOnClickListener(this);

        // First load. Until it returns, the views show their layout defaults.
        loadFeeV2();
    }

    @Override
    public void handleMessage(String event) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fee_set;
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.sbAudio: {
                // 处理音频开关点击事件
                if (!checkFeeLoaded()) return;
                // Passes the switch state read at click time. The log line that follows reads it
                // again after the request has started.
                setVoiceEnabled(audioSwitch.isChecked());
                Logger.d("sbAudio.checked:" + audioSwitch.isChecked());
            }
            break;
            case R.id.sbVideo: {
                // 处理视频开关点击事件
                if (!checkFeeLoaded()) return;
                setVideoEnabled(videoSwitch.isChecked());
                Logger.d("sbVideo.checked:" + videoSwitch.isChecked());
            }
            break;
            case R.id.tvMsgPrice: {
                // 处理文字价格点击事件
                if (!checkFeeLoaded() || feeV2Data.getMsgPriceConfig() == null) return;
                final int type = 1;
                showPricePicker(type);
            }
            break;
            case R.id.tvAudioPrice: {
                // 处理音频价格点击事件
                if (!checkFeeLoaded() || feeV2Data.getMsgPriceConfig() == null) return;
                final int type = 2;
                showPricePicker(type);
            }
            break;
            case R.id.tvVideoPrice: {
                // 处理视频价格点击事件
                if (!checkFeeLoaded() || feeV2Data.getMsgPriceConfig() == null) return;
                final int type = 3;
                showPricePicker(type);
            }
            break;
        }
    }

}
