/*
 * Lets the user preview a nickname color and apply it to their account. initViews binds the
 * profile header and nine color swatches, then refresh fills the header from the cached
 * UserSession data and marks the saved color. A swatch click repaints the preview name and records
 * a color code through selectColor. The action button then checks that code against the membership
 * flags and either sends it with changeNameColor or shows a membership prompt. Codes 0–2 are the
 * three multi-color swatches, 10–15 the six solid ones, and -1 means nothing is chosen yet.
 */
package com.example.moliao.activity;

import app.AppUtils;

import app.api.ApiClient;

import app.dialog.SureEditDialog;

import app.session.UserSession;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.example.moliao.view.GradientTextView;
import com.vd.baselibrary.base.BaseAppCompatActivity;

public class VipNameColorActivity extends BaseAppCompatActivity {

    private GradientTextView nameText;
    private ImageView portraitImage;
    private TextView addressText;
    private TextView ageText;
    private TextView signText;
    private TextView justOpenText;

    private GradientTextView multiColour1;
    private GradientTextView multiColour2;
    private GradientTextView multiColour3;
    private GradientTextView lightColour1;
    private GradientTextView lightColour2;
    private GradientTextView lightColour3;
    private GradientTextView darkColour1;
    private GradientTextView darkColour2;
    private GradientTextView darkColour3;

    /**
     * The swatch currently marked selected. It is kept so updateSelection can clear the old
     * highlight before setting the new one, leaving one marked swatch at a time.
     */
    private View selectedView;

    /**
     * Color code the action button acts on. It starts at -1, is replaced by the saved code in
     * updateUserInfo, and is replaced again by each swatch click. Any value outside 0–2 and 10–15
     * reaches the default branch in noFastClick.
     */
    private int colorIndex=-1;


    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_name_color;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(true, R.color.transparent_base);
        setTitleText(getString(R.string.aml_title_vip_name_color));

        nameText = findViewById(R.id.tvName);
        portraitImage = findViewById(R.id.imgPortrait);
        addressText = findViewById(R.id.tvAddress);
        ageText = findViewById(R.id.tvAge);
        signText = findViewById(R.id.tvSign);
        justOpenText = findViewById(R.id.tvJustOpen);
        multiColour1 = findViewById(R.id.tvMultiColour1);
        multiColour2 = findViewById(R.id.tvMultiColour2);
        multiColour3 = findViewById(R.id.tvMultiColour3);
        lightColour1 = findViewById(R.id.tvLightColour1);
        lightColour2 = findViewById(R.id.tvLightColour2);
        lightColour3 = findViewById(R.id.tvLightColour3);
        darkColour1 = findViewById(R.id.tvDarkColour1);
        darkColour2 = findViewById(R.id.tvDarkColour2);
        darkColour3 = findViewById(R.id.tvDarkColour3);

        // Only the three multi-color swatches get gradient arrays here; the light and dark
        // swatches keep whatever their layout gives them.
        multiColour1.setGradientColors(GradientTextView.solidColorsA);
        multiColour2.setGradientColors(GradientTextView.solidColorsB);
        multiColour3.setGradientColors(GradientTextView.rainbowColors);

        // The activity is the listener for the button and all nine swatches, and noFastClick tells
        // them apart by view id.
        justOpenText.setOnClickListener(this);
        multiColour1.setOnClickListener(this);
        multiColour2.setOnClickListener(this);
        multiColour3.setOnClickListener(this);
        lightColour1.setOnClickListener(this);
        lightColour2.setOnClickListener(this);
        lightColour3.setOnClickListener(this);
        darkColour1.setOnClickListener(this);
        darkColour2.setOnClickListener(this);
        darkColour3.setOnClickListener(this);

        // Runs last, after every view field is bound, because updateUserInfo and updateSelection
        // write to those views.
        refresh();
    }

    @Override
    public void handleMessage(String action) {
        if (action.equals("REFRESH_MY_INFO_VIEW")) {
            refresh();
        }
    }

    /**
     * Single reload entry, used both at start-up and when handleMessage receives the refresh
     * action.
     */
    private void refresh() {
        updateUserInfo();
    }

    /**
     * Records the pick locally and moves the highlight; nothing reaches the server until the
     * action button is pressed.
     */
    private void selectColor(int index) {
        this.colorIndex=index;
        updateSelection(index);
    }

    /**
     * With no cached user data this returns at once, leaving the header, highlight and button text
     * as they were.
     */
    private void updateUserInfo() {
        if (UserSession.getUserData() == null) return;
        MyMainEntity.DataBean entity = UserSession.getUserData();
        // The saved code overwrites any unsaved swatch pick, so a refresh drops a local choice
        // that was never applied.
        this.colorIndex=entity.getNicknameColor();
        nameText.setText(entity.getNickname());
        nameText.applyPreset(entity.getNicknameColor());
        AppUtils.loadImage(getActivity(), portraitImage, entity.getAvatarUrl());
        addressText.setText(entity.getRegion());
        if (selectedView!=null)selectedView.setSelected(false);
        // A saved code outside the known set leaves no swatch marked and leaves the button text
        // unchanged.
        updateSelection(colorIndex);
    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        int i1 = view.getId();
        if (i1 == R.id.tvJustOpen) {//立即开通
            // With no cached user data the button does nothing.
            if (UserSession.getUserData()!=null){
                switch (this.colorIndex){
                    case 0:
                    case 1:
                    case 2:
                        // Multi-color codes require getIsNvip() == 1, and the prompt passes flag 1
                        // on to MyVipActivity. For example, code 2 without that flag opens the
                        // dialog rather than sending the change.
                        if (UserSession.getUserData().getIsNvip()==1){
                            changeNameColor(this.colorIndex);
                        }else {
                            showVipDialog(1,"开通年费会员才能使用该功能哦！");
                        }
                        break;
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        // Solid codes need only getIsVip() == 1, and their prompt passes flag 0.
                        // For example, code 11 with getIsVip() == 1 calls changeNameColor(11).
                        if (UserSession.getUserData().getIsVip()==1){
                            changeNameColor(this.colorIndex);
                        }else {
                            showVipDialog(0,"开通会员才能使用该功能哦！");
                        }
                        break;
                    // No valid pick (for example -1). A member gets a toast asking them to choose
                    // a color, while a non-member goes straight to MyVipActivity with flag 1 and
                    // sees no dialog.
                    default:
                        if (UserSession.getUserData().getIsVip()==1){
                            AppUtils.showToast("请先选择一个颜色装扮！");
                        }else {
                            MyVipActivity.startWithFlag(getActivity(),1);
                        }
                        break;
                }
            }

        } else if (i1 == R.id.tvMultiColour1) {
            // The preview name is repainted before the code is recorded; only the local view
            // changes here.
            nameText.setGradientColors(GradientTextView.solidColorsA);
            selectColor(0);
        } else if (i1 == R.id.tvMultiColour2) {
            nameText.setGradientColors(GradientTextView.solidColorsB);
            selectColor(1);
        } else if (i1 == R.id.tvMultiColour3) {
            nameText.setGradientColors(GradientTextView.rainbowColors);
            selectColor(2);
        } else if (i1 == R.id.tvLightColour1) {
            // The light swatches use goldPresetColors[0..2] with codes 10–12, and the dark ones
            // use pinkPresetColors[0..2] with codes 13–15. Because the codes jump from 2 to 10, a
            // code is not the swatch's position on screen.
            nameText.setSolidColor(GradientTextView.goldPresetColors[0]);
            selectColor(10);
        } else if (i1 == R.id.tvLightColour2) {
            nameText.setSolidColor(GradientTextView.goldPresetColors[1]);
            selectColor(11);
        } else if (i1 == R.id.tvLightColour3) {
            nameText.setSolidColor(GradientTextView.goldPresetColors[2]);
            selectColor(12);
        } else if (i1 == R.id.tvDarkColour1) {
            nameText.setSolidColor(GradientTextView.pinkPresetColors[0]);
            selectColor(13);
        } else if (i1 == R.id.tvDarkColour2) {
            nameText.setSolidColor(GradientTextView.pinkPresetColors[1]);
            selectColor(14);
        } else if (i1 == R.id.tvDarkColour3) {
            nameText.setSolidColor(GradientTextView.pinkPresetColors[2]);
            selectColor(15);
        }

    }

    /**
     * Skipped entirely while SureEditDialog.showing is true, so repeated taps do not stack
     * prompts. The confirm button forwards i to MyVipActivity.startWithFlag, and the cancel button
     * is given no listener of its own.
     */
    private void showVipDialog(int i,String tip){
        if (!SureEditDialog.showing){
            new SureEditDialog(getActivity()).setTitleText("温馨提示").setMessageText(
                    tip)
                    .setSureButton("去开通", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MyVipActivity.startWithFlag(getActivity(),i);
                        }
                    })
                    .setCancelButton("知道了",null).show();
        }
    }

    /**
     * Moves the highlight to the swatch for index and then sets the button label for that index's
     * membership tier.
     */
    private void updateSelection(int index) {
        if (this.selectedView!=null) this.selectedView.setSelected(false);
        switch (index) {
            case 0:
                this.multiColour1.setSelected(true);
                this.selectedView = multiColour1;
                break;
            case 1:
                this.multiColour2.setSelected(true);
                this.selectedView = multiColour2;
                break;
            case 2:
                this.multiColour3.setSelected(true);
                this.selectedView = multiColour3;
                break;
            case 10:
                this.lightColour1.setSelected(true);
                this.selectedView = lightColour1;
                break;
            case 11:
                this.lightColour2.setSelected(true);
                this.selectedView = lightColour2;
                break;
            case 12:
                this.lightColour3.setSelected(true);
                this.selectedView = lightColour3;
                break;
            case 13:
                this.darkColour1.setSelected(true);
                this.selectedView = darkColour1;
                break;
            case 14:
                this.darkColour2.setSelected(true);
                this.selectedView = darkColour2;
                break;
            case 15:
                this.darkColour3.setSelected(true);
                this.selectedView = darkColour3;
                break;
        }
        // The label follows the same tiers as noFastClick: getIsNvip for 0–2 and getIsVip for
        // 10–15. For any other index the label is left as it was.
        if (UserSession.getUserData()!=null){
            switch (index){
                case 0:
                case 1:
                case 2:
                    if (UserSession.getUserData().getIsNvip()==1){
                        this.justOpenText.setText("立即使用");
                    }else {
                        this.justOpenText.setText("开通年费会员使用装扮");
                    }
                    break;
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    if (UserSession.getUserData().getIsVip()==1){
                        this.justOpenText.setText("立即使用");
                    }else {
                        this.justOpenText.setText("开通会员使用装扮");
                    }
                    break;
            }

        }

    }

    /**
     * Sends the chosen code to the server. On success it shows a toast and posts "RELOAD_MY_INFO"
     * on the default EventBus so listeners can reload the user data; errors go to the callback's
     * default handling.
     */
    private void changeNameColor(int colorType) {
        ApiClient.request(ApiClient.getService().updateNicknameColor(colorType), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull ResultEntity result) {
                AppUtils.showToast("更改成功！");
                EventBus.getDefault().post("RELOAD_MY_INFO");
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }
        });
    }

    /**
     * Opens the screen with no extras; the starting state comes entirely from UserSession.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, VipNameColorActivity.class);
        activity.startActivity(intent);
    }

}
