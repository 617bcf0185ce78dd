/*
 * Shows the user's invitation figures and lets them share an invite link. `initViews` wires two
 * buttons and starts `loadInvitation`. `loadInvitation` hands the server data to `setInvitation`,
 * which stores it in `invitation`, fills the text views and schedules the marquee text. The share
 * button works only once `invitation` holds a non-empty link. The details button opens
 * `PupilDetailsActivity`.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;
import app.dialog.ShareDialog;
import app.session.UserSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.InvitationEntity;
import com.example.moliao.widget.AutoHTextView;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 *我的师徒
 */
public class PupilActivity extends BaseAppCompatActivity {

    /**
     * Stays null until the request succeeds with data, and the share branch checks it first.
     */
    private InvitationEntity.DataBean invitation ;
    private AutoHTextView autoText;
    /**
     * Created on the first share tap and reused after that, so the URL built at that moment is
     * kept for every later share.
     */
    private ShareDialog shareDialog;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PupilActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(true, R.color.transparent_base);
        setTitleText(getString(R.string.aml_title_my_invite));
        // Clicks go to this activity as listener, and the base class routes them to `noFastClick`.
        findViewById(R.id.tvToAcceptPupil).setOnClickListener(this);
        findViewById(R.id.tvToAcceptDetail).setOnClickListener(this);
        autoText = (AutoHTextView)findViewById(R.id.tvAutoShow);
        loadInvitation();

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvToAcceptPupil:
                if (invitation == null || TextUtils.isEmpty(invitation.getInvitationUrl())) {
                    AppUtils.showParamErrorToast();
                    return;
                }
                // The session id is appended straight onto the link, with no separator added.
                String url = invitation.getInvitationUrl()+ UserSession.getSessionId();
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity(),url,getString(R.string.aml_str_invite_title),getString(R.string.aml_str_invite_desc),getString(R.string.aml_url_mini_def_png));
                }
                // The `isShowing` check keeps a second tap from showing the dialog while it is
                // already open.
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
                break;
            case R.id.tvToAcceptDetail:
                PupilDetailsActivity.start(getActivity());
                break;
        }
    }

    @Override
    public void handleMessage(String msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_pupil;
    }

    private void loadInvitation() {
        showLoading("");
        ApiClient.request(ApiClient.getService().getUserInvitation(), new ApiClient.ApiCallback<InvitationEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull InvitationEntity entity) {
                hideLoading();
                // With no data, nothing is filled and `invitation` stays null, so share shows the
                // parameter-error toast.
                if (entity.getData() == null) {
                    return;
                }
                setInvitation(entity.getData());
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                hideLoading();
            }
        });
    }

    private void setInvitation(InvitationEntity.DataBean data) {
        invitation = data;
        if (TextUtils.isEmpty(data.getContent())) {
            ((TextView)findViewById(R.id.tvContent)).setText(invitation.getContent());
        }
        findViewById(R.id.imgXianshi).setVisibility(invitation.isActivity()?View.VISIBLE:View.GONE);
        ((TextView)findViewById(R.id.tvContent)).setText(invitation.getContent());
        ((TextView)findViewById(R.id.tvAwardMoney)).setText(String.valueOf(invitation.getNewUser()));
        ((TextView)findViewById(R.id.tvAwardPercent)).setText(String.valueOf(invitation.getMasterCommission()));
        ((TextView)findViewById(R.id.tvMasterNum)).setText(String.valueOf(invitation.getApprenticeNum()));
        ((TextView)findViewById(R.id.tvShizuNum)).setText(String.valueOf(invitation.getGrandsonNum()));
        ((TextView)findViewById(R.id.tvAllNum)).setText(String.valueOf(invitation.getMasterIncome()));
        startMarquee();
    }

    private void startMarquee() {
        // Returns without scheduling anything when the screen is closing or there are no extract
        // entries.
        if (isFinishing() || invitation==null || invitation.getExtract() == null || invitation.getExtract().isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (InvitationEntity.DataBean.Extract ex : invitation.getExtract()) {
            if (ex == null) continue;
            // Each entry is formatted with its nickname and money and appended with no separator;
            // null entries are skipped.
            builder.append(getString(R.string.aml_str_auto_money_text,ex.getNickname(),String.valueOf(ex.getMoney())));
        }
        // The text is set 12000 ms (12 seconds) after the data arrives. The posted `Runnable` does
        // not check `isFinishing` again.
        autoText.postDelayed(new Runnable() {
            @Override
            public void run() {
                autoText.setText(builder.toString());
            }
        },12000);
    }
}
