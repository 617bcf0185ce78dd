/*
 * Shows a placeholder "in call" screen, hands the launching intent to CallUtils to open the real
 * call screen, then closes itself in the same initViews pass. An outgoing-call intent with a
 * target id goes through acceptAndRedirectCall, and anything else goes through
 * redirectToCallActivity with a null target.
 */
package com.example.moliao.rongyun.sendIntercept;

import app.call.CallUtils;

import app.log.Logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

import io.rong.callkit.RongCallAction;

//来电显示空白Activity
public class CallInterceptActivity extends BaseAppCompatActivity {
    public static final String ACTIVITY_NAME = "com.example.moliao.rongyun.sendIntercept.CallInterceptActivity";
    @Override
    public void handleMessage(String msg) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_a_example;
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);

    }

    @Override
    public void initViews(Bundle saveInstanceState) {
        TextView tvExample = (TextView) findViewById(R.id.tvExample);
        tvExample.setText("通话中...");

        Intent intent = getIntent();
        // The flag is written back into this activity's own intent, so if initViews runs again on
        // the same intent, the redirect is skipped and the activity only finishes.
        if (intent.getIntExtra("msgCanche", 0) == 0) {
            intent.putExtra("msgCanche", 1);
            String targetId = intent.getStringExtra("targetId");
            String callaction = intent.getStringExtra("callAction");
            String action = intent.getAction();
            // The default media type is 3. It becomes 2 only when the intent action names the
            // audio intercept activity; an intent without an action (launch()) stays 3.
            int mediaType = 3;
            if ("com.example.moliao.rongyun.sendIntercept.CallAUDIOInterceptActivity".equals(action)) {
                mediaType = 2;
            }
            // All three checks must pass to take the outgoing branch. An empty target id, an empty
            // call action or any other action name falls through to the else branch.
            if (!TextUtils.isEmpty(targetId)
                    && !TextUtils.isEmpty(callaction)
                    && RongCallAction.ACTION_OUTGOING_CALL.getName().equals(
                    callaction)) {
                CallUtils.acceptAndRedirectCall(getActivity(), intent, mediaType, targetId);
            } else {
                Logger.log("来电.action:", action);
                CallUtils.redirectToCallActivity(getActivity(), intent, mediaType, null);
            }
        }
        // Runs on every path, including when the flag was already set, so this screen never stays
        // open.
        finish();
    }

    /**
     * The intent carries no action and no extras, so initViews takes the else branch and passes a
     * null target.
     */
    public static void launch(Activity currentActivity) {
        Intent intent = new Intent();
        intent.setClass(currentActivity, CallInterceptActivity.class);
        currentActivity.startActivity(intent);
    }

}
