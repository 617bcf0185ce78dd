/*
 * Shows the app version and the contact group and email, and opens the user agreement, privacy
 * policy, common questions page or advice screen when their labels are tapped. Contact data comes
 * first from the user data cached in UserSession. When that data lacks a contact section,
 * loadContactInfo fetches the user's main data, stores it in the data field and back in
 * UserSession, and then shows it. The agreement and privacy taps read the same field, so while
 * contact data is missing they start a fetch instead of opening anything.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.MyMainEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import app.session.UserSession;

public class ContactUsActivity extends BaseAppCompatActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ContactUsActivity.class);
        activity.startActivity(intent);
    }

    private TextView versionCodeView;
    private TextView agreeView;
    private TextView privacyView;
    private TextView groupIdView;
    private TextView emailView;
    private TextView guildView;
    /**
     * User data taken from UserSession; it may be null or lack contact info, and it is replaced by
     * each fetch that returns non-null data.
     */
    private MyMainEntity.DataBean data;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_contact_us));
        setStatusBar(true, R.color.transparent_base);
        versionCodeView = findViewById(R.id.tvVersionCode);
        groupIdView = findViewById(R.id.tvGroupId);
        emailView = findViewById(R.id.tvEmail);
        guildView = findViewById(R.id.tvGuild);

        agreeView = findViewById(R.id.tvAgree);
        privacyView = findViewById(R.id.tvPrivacy);
        // The version label is the letter V followed by the configured version name.
        versionCodeView.setText("V" + app.config.AppConfig.VERSION_NAME);

        // Only these four views get the activity as their click listener, which matches the four
        // cases in noFastClick.
        agreeView.setOnClickListener(this);
        privacyView.setOnClickListener(this);
        findViewById(R.id.tvHelp).setOnClickListener(this);
        findViewById(R.id.tvKefu).setOnClickListener(this);
        data = UserSession.getUserData();
        showContactInfo();
    }

    /**
     * When contact data is missing this starts a request whose success handler calls back in here
     * only when the fetched data carries contact data, so it asks at most once.
     */
    private void showContactInfo() {
        if (data != null && data.getContact() != null) {
            groupIdView.setText(data.getContact().getQqGroup());
            emailView.setText(data.getContact().getEmail());
        } else {
            loadContactInfo();
        }
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvAgree:
                // Without contact data the tap only starts a fetch, so once the data arrives the
                // user must tap again to open the page.
                if (data != null && data.getContact() != null) {
                    PublicWebViewActivity.startWithUrl(
                            getActivity(), getString(R.string.aml_title_user_agreement),
                            data.getContact().getUserAgreement());
                } else {
                    loadContactInfo();
                }
                break;
            case R.id.tvPrivacy:
                if (data != null && data.getContact() != null) {
                    PublicWebViewActivity.startWithUrl(
                            getActivity(), getString(R.string.aml_str_user_privacy),
                            data.getContact().getPrivacyAgreement());
                } else {
                    loadContactInfo();
                }
                break;
            // The help page URL comes from a string resource, so this page opens even without
            // contact data.
            case R.id.tvHelp:
                PublicWebViewActivity.startWithUrl(
                        getActivity(), getString(R.string.aml_title_common_quest),
                        getString(R.string.aml_url_common_quest));
                break;
            case R.id.tvKefu:
                SettingAdviseActivity.start(getActivity());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_contact_us;
    }

    private void loadContactInfo() {
        ApiClient.request(ApiClient.getService().getMyMain(), new ApiClient.ApiCallback<MyMainEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull MyMainEntity entity) {
                // A response with no data changes nothing, and the current field and cache stay as
                // they were.
                if (entity.getData() == null) return;

                // The field and UserSession take the new data even when it has no contact section.
                // In that case nothing is shown and no further fetch is started from here.
                data = entity.getData();
                //数据缓存到UserSession
                UserSession.setUserData(entity.getData());
                if (data.getContact() != null) {
                    showContactInfo();
                }
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });


    }

    @Override
    public void handleMessage(String response) {

    }

}
