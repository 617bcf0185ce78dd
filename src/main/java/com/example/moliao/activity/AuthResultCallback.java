/*
 * Handles the reply to the face-contrast result request. Only when the result type is 1 does it
 * show a formatted failure message, or, on success, post a reload event, show a success toast and
 * start a background AwardDelayTask that later shows the award.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import app.AppUtils;
import org.greenrobot.eventbus.EventBus;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;

public class AuthResultCallback
        extends ApiClient.ApiCallback<ResultEntity>
{

    public final int resultType;
    public final RealPersonActivity activity;

    public AuthResultCallback(RealPersonActivity activity, boolean showLoading, int resultType)
    {
        super(showLoading);
        this.activity = activity;
        this.resultType = resultType;
    }

    @Override
    public void onFailure(String message)
{
    // Result types other than 1 skip the base class's onFailure entirely, so no message appears.
    if (resultType == 1)
    {
        super.onFailure(activity.getString(R.string.aml_str_format_auth_fails_tip, message));
    }
}

    @Override
    public void onSuccess(@NonNull ResultEntity entity)
{
    if (resultType == 1)
    {
        EventBus.getDefault().post("RELOAD_MY_INFO");
        AppUtils.showToast(activity.getString(R.string.aml_str_auth_success));

          // The award runs on a new thread, so this UI callback returns at once.
          new Thread(new AwardDelayTask(this, entity)).start();     }
}

}
