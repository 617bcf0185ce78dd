/*
 * Shows the outcome of a finished identity verification, displaying the real name and ID number
 * that the caller put in the launching Intent.
 */
package com.example.moliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class AuthOkActivity extends BaseAppCompatActivity {


    /**
     * The extra keys "realname" and "idNo" must match the ones initViews reads, including the
     * capital N.
     */
    public static void startWithIdentity(Activity activity, String realname, String idno) {
        Intent it = new Intent();
        it.setClass(activity, AuthOkActivity.class);
        it.putExtra("realname", realname);
        it.putExtra("idNo", idno);
        activity.startActivity(it);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_ok;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // A missing extra reads as null, and the TextView then shows empty text.
        String name = getIntent().getStringExtra("realname");
        String idNo = getIntent().getStringExtra("idNo");
        this.setTitleText(getString(R.string.aml_title_autoed));
        this.setStatusBar(true, R.color.transparent_base);
        TextView nameView = (TextView) findViewById(R.id.tvName);
        TextView numberView = (TextView) findViewById(R.id.tvNumber);

        nameView.setText(name);
        numberView.setText(idNo);
    }

    @Override
    public void handleMessage(String message) {

    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
    }


}
