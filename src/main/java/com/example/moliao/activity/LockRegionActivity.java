/*
 * Holds one switch for the lock-region setting. On open the current value is fetched and shown; a
 * tap sends the switch's new state, and a failed update flips the switch back so it matches the
 * server again.
 */
package com.example.moliao.activity;

import app.api.ApiClient;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.RegionLookEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.widget.SwitchButton;

/**
 * 锁定地区: one switch for the "lock region" setting (api/user/selectUserLookRegion to read it,
 * api/user/updateUserLookRegion to change it).
 */
public class LockRegionActivity extends BaseAppCompatActivity {

    private SwitchButton sbLockRegion;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LockRegionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_region;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_lock_region));
        setStatusBar(true, R.color.transparent_base);
        sbLockRegion = (SwitchButton) findViewById(R.id.sbLockRegion);
        // The activity itself is the listener; the switch's id is matched in noFastClick.
        sbLockRegion.setOnClickListener(this);
        ApiClient.request(ApiClient.getService().getLookRegion(), new ApiClient.ApiCallback<RegionLookEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull RegionLookEntity entity) {
                // With no data the switch keeps its layout state.
                if (entity.getData() != null) {
                    sbLockRegion.setChecked(entity.getData().isRegionLook());
                }
            }
        });
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.sbLockRegion) {
            // Read after the tap, so this is the new state; it is sent as 1 for locked and 0 for
            // unlocked.
            final boolean lock = sbLockRegion.isChecked();
            showLoading("");
            ApiClient.request(ApiClient.getService().updateLookRegion(lock ? 1 : 0), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    hideLoading();
                    // Puts the switch back to its state before the tap, e.g. a failed lock (1)
                    // leaves it unchecked.
                    sbLockRegion.setChecked(!lock);
                }

                @Override
                public void onSuccess(@NonNull ResultEntity entity) {
                    // On success the switch already shows the saved state, so only the loading
                    // view is removed.
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void handleMessage(String event) {

    }
}
