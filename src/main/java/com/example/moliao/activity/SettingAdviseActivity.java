/*
 * Feedback form: a text field whose trimmed content toggles the done button's selected look, and a
 * submit that sends the trimmed text to the server. A success response shows a toast and closes
 * the screen; a rejected one shows a toast and keeps the text for another try.
 */
package com.example.moliao.activity;

import app.api.ApiClient;
import app.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class SettingAdviseActivity extends BaseAppCompatActivity {

    /**
     * Submit button. Its selected state shows whether the text is non-empty, and clicks reach
     * noFastClick through the listener set in initViews.
     */
    private TextView doneView;
    private EditText adviseEdit;


    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, SettingAdviseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(true, R.color.transparent_base);
        setTitleText(getString(R.string.aml_title_advise));

        doneView = findViewById(R.id.tvDone);
        adviseEdit = findViewById(R.id.etAdvise);

        doneView.setOnClickListener(this);
        // Only afterTextChanged does work; the other two callbacks are empty.
        adviseEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than the Editable. Trimming makes whitespace-only
                // input count as empty, so "   " becomes "" and leaves the button unselected.
                String server = adviseEdit.getText().toString().trim();
                // Selection only changes the look and does not block clicks. That is why the click
                // handler repeats the empty check.
                doneView.setSelected(!TextUtils.isEmpty(server));
            }
        });
    }

    @Override
    public void handleMessage(String event) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_advise;
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvDone:
                // Trimmed like the watcher above, so whitespace-only input is refused.
                final String doneStr = adviseEdit.getText().toString().trim();
                if (TextUtils.isEmpty(doneStr)) {
                    AppUtils.showToast(getString(R.string.aml_str_empty_advise));
                    return;
                }

                // Loading is shown before the request. Both the failure and the success callback
                // hide it, so neither path leaves it showing.
                showLoading("");
                ApiClient.request(ApiClient.getService().submitFeedback(doneStr), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        SettingAdviseActivity.this.hideLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull ResultEntity resultEntity) {
                        SettingAdviseActivity.this.hideLoading();
                        // A reply can arrive yet report failure. In that case the screen stays
                        // open with the text intact.
                        if (resultEntity.isSuccess()) {
                            AppUtils.showToast(SettingAdviseActivity.this.getString(R.string.aml_str_advise_success));
                            SettingAdviseActivity.this.finish();
                        } else {
                            AppUtils.showToast(SettingAdviseActivity.this.getString(R.string.aml_str_advise_fails));
                        }
                    }
                });
                break;
        }
    }

}
