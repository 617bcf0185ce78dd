/*
 * Collects a new account's gender, nickname, birthday, avatar and optional invite code, then
 * submits them through LoginPresenter.registerAccount. The login source comes from intent extras:
 * initViews reads a QQ open id, a WX open id or a phone number, plus a head URL for the two
 * open-id cases. Gender taps fill the nickname from per-gender name lists fetched from the API and
 * used up one name at a time. Avatar picks go through MediaPickerHelper to an upload whose
 * returned URL becomes headUrl. The done handler checks its fields in a fixed order, and when
 * headUrl is empty it goes through pickAvatar, which can set a default URL and press done again.
 */
package com.example.moliao.activity;

import app.session.LoginPresenter;
import app.session.LoginCallback;

import app.util.DeviceIdUtils;
import app.util.OaidHelper;

import app.dialog.DatePickerDialog;
import app.dialog.ChoosePhotoDialog;
import app.dialog.SureEditDialog;

import app.config.AppPrefs;

import app.log.Logger;

import app.permission.PermissionHelper;

import aaccab.MediaPickerHelper;

import app.api.AppConfig;
import app.api.ApiClient;

import app.AppUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.example.moliao.R;
import com.example.moliao.model.moliao.RandomNameListEntity;
import com.example.moliao.model.moliao.UpdataImgEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.bean.MediaBean;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 设置用户信息
 */
public class MySetInformationActivity extends BaseAppCompatActivity {

    /**
     * meanKey becomes the extra name; initViews only recognises "qqOpenId", "wxOpenId" and
     * "phone", and it reads the "headUrl" extra only for the two open-id keys.
     */
    public static void start(Activity activity, String meanKey, String meanValue, String heardPhoto) {
        Intent intent = new Intent();
        intent.setClass(activity, MySetInformationActivity.class);
        intent.putExtra(meanKey, meanValue);
        intent.putExtra("headUrl", heardPhoto);
        activity.startActivity(intent);
    }

    private View backLayout;
    private ImageView avatarView;
    private EditText nickNameEdit;
    private TextView womanTab;
    private TextView manTab;
    private TextView birthdayText;
    private TextView doneButton;
    private ProgressBar progressBar;
    private ImageView loadingImage;
    private DatePickerDialog birthdayPicker;
    private ChoosePhotoDialog avatarDialog;
    private EditText acceptCodeEdit;
    private MediaPickerHelper mediaPicker;
    private String blankText = "";
    /**
     * An empty headUrl means no avatar yet: gender taps then show a placeholder image and done
     * goes to pickAvatar. It is set from the intent, from an upload result, or from the default
     * string resource.
     */
    private String headUrl = "";
    /**
     * At most one of these three is filled from the intent; the others stay empty and are passed
     * to registerAccount as they are.
     */
    private String qqOpenId = "";
    private String wxOpenId = "";
    private String phone = "";
    /**
     * Null until the first successful fetch for that gender; fillNickname removes names from the
     * front as it uses them.
     */
    private List<String> randomManNames;
    private List<String> randomWomanNames;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_information;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText("完善资料");
        setStatusBar(true, R.color.transparent_base);
        // The keys are tested in order, so an intent carrying both open ids uses only the QQ one.
        if (getIntent().hasExtra("qqOpenId")) {
            qqOpenId = getIntent().getStringExtra("qqOpenId");
            headUrl = getIntent().getStringExtra("headUrl");
        } else if (getIntent().hasExtra("wxOpenId")) {
            wxOpenId = getIntent().getStringExtra("wxOpenId");
            headUrl = getIntent().getStringExtra("headUrl");
        } else if (getIntent().hasExtra("phone")) {
            phone = getIntent().getStringExtra("phone");
        }
        backLayout = findViewById(R.id.layoutBack);
        avatarView = (ImageView) findViewById(R.id.imgPortrait);
        nickNameEdit = (EditText) findViewById(R.id.etNickName);
        womanTab = (TextView) findViewById(R.id.tvChooseWoMan);
        manTab = (TextView) findViewById(R.id.tvChooseMan);
        birthdayText = (TextView) findViewById(R.id.tvBirthDay);
        doneButton = (TextView) findViewById(R.id.tvDone);
        progressBar = (ProgressBar) findViewById(R.id.proBar);
        loadingImage = (ImageView) findViewById(R.id.proPicture);
        acceptCodeEdit = (EditText) findViewById(R.id.etAcceptCode);
        findViewById(R.id.tvChooseMan).setOnClickListener(this);
        findViewById(R.id.tvChooseWoMan).setOnClickListener(this);
        findViewById(R.id.tvDone).setOnClickListener(this);
        findViewById(R.id.imgPortrait).setOnClickListener(this);
        findViewById(R.id.layoutRandom).setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        // The birthday starts filled with AppUtils.getRelativeDate(18), so done can submit without
        // the picker ever being opened.
        birthdayText.setText(AppUtils.getRelativeDate(18));
        if (!TextUtils.isEmpty(headUrl)) {
            AppUtils.loadImage(getActivity(), avatarView, headUrl);
        }
        // The phone-state permission is checked here because DeviceIdUtils.getDeviceId is called
        // below and again at registration.
        PermissionHelper.checkPermission(getActivity(), Manifest.permission.READ_PHONE_STATE);
        // The OAID is fetched only while the stored extra is empty; the callback saves whatever
        // name it receives, so later launches skip the fetch once a non-empty value has been
        // stored.
        if (TextUtils.isEmpty(AppPrefs.getExtra())) {
            OaidHelper oAIDHelper = new OaidHelper();
            oAIDHelper.fetchOaid(getActivity(), new OaidHelper.OaidCallback() {
                @Override
                public void onResult(int code, String oAName) {
                    AppPrefs.setExtra(oAName);
                    Logger.log("login.code:" + code, "login.oaId:" + oAName);

                }
            });
        }
        // The device details, including a getDeviceId call, are gathered only when logging is
        // enabled.
        if (Logger.isEnabled()) {
            Logger.log(
                    "login.user.msgs:",
                    "login.BRAND:".concat(Build.BRAND),
                    "login.MODEL:".concat(Build.MODEL),
                    "login.RELEASE:".concat(Build.VERSION.RELEASE),
                    "login.SDK_INT:".concat(String.valueOf(Build.VERSION.SDK_INT)),
                    "login.userAgent", AppConfig.userAgent,
                    "login.imei:",
                    DeviceIdUtils.getDeviceId(getActivity()),
                    "login.channel:",
                    getString(R.string.moliao_channel)
            );
        }
    }

    @Override
    public void handleMessage(String mean) {
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        loadingImage.setVisibility(View.GONE);
    }

    /**
     * The login callbacks call super.hideLoading() instead, so they reach the base class version
     * and do not toggle these two views.
     */
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
    }

    /**
     * Receives clicks from every view registered with this activity as listener, including the
     * gallery and camera buttons of ChoosePhotoDialog, and dispatches them by view id.
     */
    @Override
    public void noFastClick(View view) {
        switch (view.getId()) {
            case R.id.tvChooseMan: {
                findViewById(R.id.tvChooseMan).setSelected(true);
                findViewById(R.id.tvChooseWoMan).setSelected(false);
                // The placeholder is shown only while there is no avatar, so an uploaded or
                // intent-supplied image is kept when the gender changes.
                if (TextUtils.isEmpty(headUrl))
                    avatarView.setImageResource(R.mipmap.icon_rectangle_man);
                // 1 means man and 2 means woman, the same codes later sent as sex to
                // registerAccount.
                loadRandomNames(1);
                break;
            }
            case R.id.tvChooseWoMan: {
                findViewById(R.id.tvChooseMan).setSelected(false);
                findViewById(R.id.tvChooseWoMan).setSelected(true);
                if (TextUtils.isEmpty(headUrl))
                    avatarView.setImageResource(R.mipmap.icon_rectangle_woman);
                loadRandomNames(2);
                break;
            }
            case R.id.imgPortrait: {
                showAvatarChooser();
                break;
            }
            case R.id.layoutRandom: {
                // A random name needs a gender, because the name lists are kept per gender.
                if (!womanTab.isSelected() && !manTab.isSelected()) {
                    AppUtils.showToast(getString(R.string.aml_tip_choose_sex));
                    return;
                }
                loadRandomNames(manTab.isSelected() ? 1 : 2);
                break;
            }
            // tvSDCard and tvCamera belong to the ChoosePhotoDialog, which routes their clicks
            // back here.
            case R.id.tvSDCard: {
                openMediaPicker();
                break;
            }
            case R.id.tvCamera: {
                openCamera();
                break;
            }
            case R.id.tvBirthDay: {
                // The picker is built once and reused; its callback writes the chosen date into
                // birthdayText, which done later parses.
                if (birthdayPicker == null) {
                    birthdayPicker = new DatePickerDialog(getActivity())
                            .setConfirmListener(new DatePickerDialog.DateCallback() {
                                @Override
                                public void onDateSelected(String date) {
                                    getBirthdayText(MySetInformationActivity.this).setText(date);
                                }
                            });
                }
                birthdayPicker.show();
                break;
            }
            case R.id.tvDone: {
                String nickname = nickNameEdit.getText().toString().trim();
                // Inner spaces are removed as well: " Li Lei " becomes "LiLei", five characters,
                // which passes the length check below.
                nickname = nickname.replace(" ", "");
                // The checks run in the order gender, empty nickname, length over 7, empty
                // birthday, age, then avatar; the first one that fails shows a toast and returns
                // before any network call.
                if (!womanTab.isSelected() && !manTab.isSelected()) {
                    AppUtils.showToast(getString(R.string.aml_tip_choose_sex));
                    return;
                }
                int sex = manTab.isSelected() ? 1 : 2;
                if (TextUtils.isEmpty(nickname)) {
                    AppUtils.showToast(getString(R.string.aml_tip_input_nick_name));
                    return;
                }
                // The limit counts UTF-16 chars, so an 8-character name is rejected while a
                // 7-character one passes.
                if (nickname.length() > 7) {
                    AppUtils.showLongToast(getString(R.string.aml_tip_max_nickname_length));
                    return;
                }
                String birthday = birthdayText.getText().toString().trim();
                if (TextUtils.isEmpty(birthday)) {
                    AppUtils.showToast(getString(R.string.aml_str_choose_both_day));
                    return;
                }
                long birthdayLong = AppUtils.parseDateToSeconds(birthday, "yyyy-MM-dd");
                // A parse result of 0 skips the adult check, so only a parsed date that fails
                // isAdult stops the submit.
                if (birthdayLong != 0 && !AppUtils.isAdult(birthdayLong)) {
                    AppUtils.showLongToast(getString(R.string.aml_str_no_18_old));
                    return;
                }
                // Without an avatar the user is asked to pick one, or to go on with the default.
                if (TextUtils.isEmpty(headUrl)) {
                    pickAvatar();
                    return;
                }
                String acceptCode = acceptCodeEdit.getText().toString().trim();
                // Disabling done blocks a repeat submit while the request runs; both onFailure and
                // success enable it again.
                doneButton.setEnabled(false);
                LoginPresenter.start(getActivity(), new LoginCallback() {
                    @Override
                    public void onProgress(String message) {
                        showLoading(message);
                    }

                    @Override
                    public void onFailure(String message) {
                        getDoneButton(MySetInformationActivity.this).setEnabled(true);
                        MySetInformationActivity.super.hideLoading();
                        // The "firstLogin" message is replaced by a fixed tip, while any other
                        // failure text is shown as received.
                        if (message.equals("firstLogin")) {
                            AppUtils.showToast(getString(R.string.aml_tip_finish_data));
                        } else {
                            AppUtils.showToast(message);
                        }
                    }

                    @Override
                    public void success() {
                        getDoneButton(MySetInformationActivity.this).setEnabled(true);
                        MySetInformationActivity.super.hideLoading();
                        // Once registration succeeds, the follow-up steps are left to
                        // LoginPresenter.onLoginSuccess.
                        LoginPresenter.onLoginSuccess(getActivity(MySetInformationActivity.this));
                    }
                }).registerAccount(headUrl, nickname, sex, birthday, "", "",
                        qqOpenId, wxOpenId, phone, DeviceIdUtils.getDeviceId(getActivity()),
                        "1", 1, acceptCode);
                // The two empty strings and the "1", 1 pair are fixed values sent with every
                // registration, next to the user's fields and the device id.
                break;
            }
        }
    }

    private void openMediaPicker() {
        // Sets media type 0 and a maximum count of 1, which matches the listener's use of only the
        // first item and only of type 0.
        getMediaPicker().getChooseOptions().setMediaType(0).setMaxCount(1);
        getMediaPicker().chooseImage();
    }

    private void openCamera() {
        getMediaPicker().takePicture();
    }

    private MediaPickerHelper getMediaPicker() {
        // The helper is created on first use and then reused; onActivityResult forwards results to
        // it only once it exists.
        if (mediaPicker == null)
            mediaPicker = new MediaPickerHelper(getActivity(), new MediaPickerHelper.OnMediaSelectedListener() {
                @Override
                public void onMediaSelected(List<MediaBean> mediaList) {
                    if (mediaList != null && !mediaList.isEmpty()) {
                        MediaBean mediaBean = mediaList.get(0);
                        // Only an item of type 0 whose cover path points to an existing file is
                        // uploaded; any other pick is dropped without a message.
                        if (mediaBean.getType() == 0) {
                            String path = mediaBean.getCover();
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                uploadAvatar(path);
                            }
                        }
                    }
                }
            });
        return mediaPicker;
    }

    private void showAvatarChooser() {
        // The dialog is built and wired once, with showBackLayout called only then; the isShowing
        // check keeps a second tap from showing it again.
        if (avatarDialog == null) {
            avatarDialog = new ChoosePhotoDialog(getActivity());
            avatarDialog.setOnSdCardClickListener(this);
            avatarDialog.setOnCameraClickListener(this);
            avatarDialog.showBackLayout();
        }
        if (!avatarDialog.isShowing()) avatarDialog.show();
    }

    /**
     * The field is cleared first, so a miss leaves it empty. Example: with ["A","B"] cached for
     * sex 1, the call sets "A", leaves ["B"] and returns true. A null or empty list returns false,
     * and so does an empty name, which is still removed.
     */
    private boolean fillNickname(int sex) {
        nickNameEdit.setText("");
        if (sex == 1) {
            if (randomManNames != null && !randomManNames.isEmpty()) {
                String nick = randomManNames.remove(0);
                if (!TextUtils.isEmpty(nick)) {
                    nickNameEdit.setText(nick);
                    return true;
                }
            }
        } else {
            if (randomWomanNames != null && !randomWomanNames.isEmpty()) {
                String nick = randomWomanNames.remove(0);
                if (!TextUtils.isEmpty(nick)) {
                    nickNameEdit.setText(nick);
                    return true;
                }
            }
        }
        return false;
    }

    private void loadRandomNames(int sex) {
        // The network is used only when the cached list for that gender cannot supply a name; a
        // successful fetch replaces that list and then fills the field again.
        if (fillNickname(sex)) return;
        showLoading();
        ApiClient.request(ApiClient.getService().getRandomNicknames(sex), new ApiClient.ApiCallback<RandomNameListEntity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull RandomNameListEntity data) {
                hideLoading();
                // A null list leaves both the cache and the cleared nickname field unchanged.
                if (data.getData() == null) return;
                if (sex == 1)
                    setRandomManNames(MySetInformationActivity.this, data.getData());
                else
                    setRandomWomanNames(MySetInformationActivity.this, data.getData());
                tryFillNickname(MySetInformationActivity.this, sex);
            }
        });
    }

    private void uploadAvatar(String path) {
        File updataFile = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), updataFile);
        // The image is sent as the multipart field "headImgFile", with the file name URL-encoded.
        MultipartBody.Part part = MultipartBody.Part.createFormData("headImgFile", Uri.encode(updataFile.getName()), body);
        ApiClient.request(ApiClient.getService().uploadHead(part), new ApiClient.ApiCallback<UpdataImgEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull UpdataImgEntity data) {
                if (data.getData() != null) {
                    // headUrl takes the returned URL, but the avatar view shows the local file at
                    // path; if the URL is empty, a failure toast follows and headUrl holds that
                    // empty value.
                    setHeadUrl(MySetInformationActivity.this, data.getData().getAvatarUrl());
                    if (!TextUtils.isEmpty(getHeadUrl(MySetInformationActivity.this))) {
                        Logger.log("heardPhoto:", getHeadUrl(MySetInformationActivity.this));
                        AppUtils.loadImage(getHostActivity(MySetInformationActivity.this), getAvatarView(MySetInformationActivity.this), path);
                        return;
                    }
                }
                AppUtils.showToast(getString(R.string.aml_tip_upload_fails));
            }
        });
    }

    /**
     * The two name-list setters replace the whole cache and return the list they stored.
     */
    public static List setRandomManNames(MySetInformationActivity activity, List object) {
        activity.randomManNames = object;
        return activity.randomManNames;
    }

    public static List setRandomWomanNames(MySetInformationActivity activity, List object) {
        activity.randomWomanNames = object;
        return activity.randomWomanNames;
    }

    public static boolean tryFillNickname(MySetInformationActivity activity, int sex) {
        return activity.fillNickname(sex);
    }

    public static String getHeadUrl(MySetInformationActivity activity) {
        return activity.headUrl;
    }

    public static Activity getHostActivity(MySetInformationActivity activity) {
        return activity.getActivity();
    }

    public static ImageView getAvatarView(MySetInformationActivity activity) {
        return activity.avatarView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are forwarded only if the helper has been created.
        if (mediaPicker != null) {
            mediaPicker.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The avatar view is cleared after the base teardown has run.
        AppUtils.clearViews(avatarView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a grant, request code 2 reopens the gallery and 3 the camera; any other code does
        // nothing here.
        if (PermissionHelper.onRequestPermissionsResult(getActivity(), permissions, grantResults, false)) {
            if (requestCode == 2)
                openMediaPicker();
            else if (requestCode == 3)
                openCamera();
        }
    }

    public static TextView getBirthdayText(MySetInformationActivity activity) {
        return activity.birthdayText;
    }

    public static TextView getDoneButton(MySetInformationActivity activity) {
        return activity.doneButton;
    }

    public static String setHeadUrl(MySetInformationActivity activity, String url) {
        activity.headUrl = url;
        return activity.headUrl;
    }

    public static void openAvatarChooser(MySetInformationActivity activity) {
        activity.showAvatarChooser();
    }

    public static void uploadAvatarFor(MySetInformationActivity activity, String path) {
        activity.uploadAvatar(path);
    }

    public static Activity getActivity(MySetInformationActivity activity) {
        return activity.getActivity();
    }

    /**
     * Called by "done" while no avatar is set. If WRITE_EXTERNAL_STORAGE is granted, this only
     * shows a toast. Otherwise a dialog offers to pick an avatar or to go on with a default head
     * URL, which re-runs submit through the done button.
     */
    private void pickAvatar() {
        // The dialog path is taken only while WRITE_EXTERNAL_STORAGE is not granted.
        if (PermissionHelper.hasPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppUtils.showToast(getString(R.string.aml_tip_choose_head));
        } else {
            SureEditDialog sureEditDialog = new SureEditDialog(getActivity()).setTitleText("你还没选择你的头像哦").setMessageText("建议选择本人高清头像，更容易交到朋友哦！").setSureButton("去选择头像", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAvatarChooser(MySetInformationActivity.this);
                }
            }).setCancelButton("继续注册", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With the default URL in place, headUrl is no longer empty, so the repeated
                    // click passes the avatar check and submits using the current field values.
                    setHeadUrl(MySetInformationActivity.this, getString(R.string.aml_url_def_no_head_png));
                    // performClick goes back through noFastClick's done branch and runs every
                    // check again from the start.
                    findViewById(R.id.tvDone).performClick();
                }
            });
            sureEditDialog.show();
        }
    }
}
