/*
 * Filter settings screen. It reads a type flag from the intent, then binds an age range slider, a
 * distance slider used only for types 0 and 1, and three gender tabs. Every slider move and gender
 * tap is written straight to AppPrefs, so changes are kept even if the screen is left without
 * confirming. The confirm button posts a refresh string that carries the type on EventBus and
 * closes the screen.
 */
package com.example.moliao.activity;

import org.greenrobot.eventbus.EventBus;

import app.config.AppPrefs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.moliao.R;
import com.example.moliao.view.TwoSeekBar;
import com.vd.baselibrary.base.BaseAppCompatActivity;

/**
 * 筛选设置
 */
public class ScreeningActivity extends BaseAppCompatActivity {

    /**
     * Stays 1 when the launching intent carries no "flag" extra.
     */
    private int screeningType = 1;
    private TwoSeekBar ageSeekBar, distanceSeekBar;
    private TextView genderTab0, genderTab1, genderTab2;
    private View distanceLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen_set;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Runs first because the code below uses these views.
        initView();
        setTitleText(getString(R.string.aml_title_screen));
        setStatusBar(true, R.color.transparent_base);
        setRightTextColor(R.color.base_violet);
        setRightText(getString(R.string.aml_str_sure), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithRefresh();
            }
        });

        screeningType = getIntent().getIntExtra("flag", screeningType);

        distanceLayout = findViewById(R.id.layoutDistance);
        // The distance row is shown only for types 0 and 1, the same condition setupSeekBars uses.
        distanceLayout.setVisibility(screeningType == 0 || screeningType == 1 ? View.VISIBLE : View.GONE);
        setupSeekBars();
        selectGender(AppPrefs.getGender());
        genderTab0.setOnClickListener(this);
        genderTab1.setOnClickListener(this);
        genderTab2.setOnClickListener(this);
    }

    private void initView() {
        ageSeekBar = findViewById(R.id.seekerOld);
        distanceSeekBar = findViewById(R.id.seekerDis);
        genderTab0 = findViewById(R.id.tvGender0);
        genderTab1 = findViewById(R.id.tvGender1);
        genderTab2 = findViewById(R.id.tvGender2);
    }

    private void setupSeekBars() {
        // The age range is 18 to 50 and starts at the saved minimum and maximum.
        ageSeekBar.configure(18,
                50,
                AppPrefs.getOldMin(),
                AppPrefs.getOldMax(),
                2,
                new TwoSeekBar.OnSeekListener() {
                    @Override
                    public void onProgressChanged(int type, int progress) {
                        // Type 0 stores the minimum and type 1 the maximum, each clamped on its
                        // own side of 18..50. For example, a progress of 12 stores a minimum of
                        // 18, and a progress of 60 stores a maximum of 50.
                        if (type == 0) {
                            AppPrefs.setOldMin(Math.max(progress, 18));
                        } else if (type == 1) {
                            AppPrefs.setOldMax(Math.min(progress, 50));
                        }
                    }
                });
        if (screeningType == 0 || screeningType == 1) {
            // Configured only when its row is visible; for other types the distance slider is left
            // as the layout created it.
            distanceSeekBar.configure(
                    0,
                    100,
                    AppPrefs.getDistance(),
                    100,
                    1,
                    new TwoSeekBar.OnSeekListener() {
                        @Override
                        public void onProgressChanged(int type, int progress) {
                            // The distance is stored as reported, without clamping.
                            AppPrefs.setDistance(progress);
                        }
                    });
        }
    }

    /**
     * At most one tab is marked selected, and the value is saved. At startup it is called with the
     * saved gender, so that value is written back unchanged. A value outside 0..2 leaves every tab
     * unselected but is still saved.
     */
    private void selectGender(int gender) {
        genderTab0.setSelected(gender == 0);
        genderTab1.setSelected(gender == 1);
        genderTab2.setSelected(gender == 2);
        AppPrefs.setGender(gender);
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.tvGender0:
                selectGender(0);
                break;
            case R.id.tvGender1:
                selectGender(1);
                break;
            case R.id.tvGender2:
                selectGender(2);
                break;
        }
    }

    private void finishWithRefresh() {
        // The type is appended to the event string; for type 1 the posted string is
        // "FRAGMENT_REFRESH_MOLIAO1".
        EventBus.getDefault().post("FRAGMENT_REFRESH_MOLIAO" + screeningType);
        finish();
    }

    /**
     * The flag goes in the "flag" extra that initViews reads back.
     */
    public static void start(Activity activity, int flag) {
        Intent intent = new Intent();
        intent.setClass(activity, ScreeningActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    @Override
    public void handleMessage(String action) {

    }

}
