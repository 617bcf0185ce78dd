/*
 * Shows the signed-in user's profile for editing. Text rows, tags, heart types, like lists,
 * albums, the portrait and the voice clip are filled from the cached user data in UserSession.
 * Each row is changed through a reusable picker dialog or a child screen whose reply comes back
 * through onActivityResult, and most edits set dataChanged. Tapping the title's save text sends
 * everything in one updateUserProfile request. initViews binds the views, then loadUserInfo paints
 * from the cache and refreshMyInfo fetches fresh data and repaints. A portrait is uploaded as soon
 * as it is picked, and only its returned URL is kept for the save.
 */
package com.example.moliao.activity;

import app.dialog.ChoosePhotoDialog;
import app.dialog.FeePickerDialog2;
import app.dialog.PopupDialog;
import app.dialog.SureEditDialog;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

import app.adapter3.HeartTypeAdapter;

import app.adapter2.BaseMultiTypeAdapter;
import app.adapter2.BaseRecyclerAdapter;

import app.log.DeviceUtils;
import app.log.Logger;

import app.permission.PermissionHelper;

import aaccab.MediaPickerHelper;

import app.AppUtils;
import app.api.ApiClient;
import app.audio.VoicePlayer;
import app.session.UserSession;
import app.util.OptionLists;
import app.util.PromoManager;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.bean.AddressBean;
import com.example.moliao.model.moliao.AlbumListEntity;
import com.example.moliao.model.moliao.EditEntity;
import com.example.moliao.model.moliao.HeartTypeEntity;
import com.example.moliao.model.moliao.LoveAllEntity;
import com.example.moliao.model.moliao.MyMainEntity;
import com.example.moliao.model.moliao.UpdataImgEntity;
import com.example.moliao.widget.LoveTextView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.bean.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 我的 - 编辑资料（含点赞列表 Love 区域）
 */
public class MyEditActivity extends BaseAppCompatActivity {

    /**
     * Each profile row is an included layout that holds a tvName label and a tvValue value view.
     * initViews binds the three fields of every row by searching inside that row's own layout.
     */
    private View nickNameLayout;
    private TextView nickNameLabel, nickNameValueView;

    private View birthDayLayout;
    private TextView birthDayLabel, birthDayValueView;

    private View signLayout;
    private TextView signLabel, signValueView;

    private View addressLayout;
    private TextView addressLabel, addressValueView;

    /**
     * From height onward the rows are backed by fields of userInfo rather than by separate
     * strings. Their pickers and result branches write straight into userInfo, and submitEdit
     * reads them back from there.
     */
    private View heightLayout;
    private TextView heightLabel, heightValueView;

    private View emotionLayout;
    private TextView emotionLabel, emotionValueView;

    private View educationLayout;
    private TextView educationLabel, educationValueView;

    private View incomeLayout;
    private TextView incomeLabel, incomeValueView;

    private View occupationLayout;
    private TextView occupationLabel, occupationValueView;

    private View collegesLayout;
    private TextView collegeLabel, collegesValueView;

    private View weightLayout;
    private TextView weightLabel, weightValueView;

    private View hometownLayout;
    private TextView hometownLabel, hometownValueView;

    private View livingLayout;
    private TextView livingLabel, livingValueView;

    private View buyHouseLayout;
    private TextView buyHouseLabel, buyHouseValueView;

    private View buyCarLayout;
    private TextView buyCarLabel, buyCarValueView;

    private ImageView helpImage;
    private ImageView portraitView;
    private View portraitGroup;

    private RecyclerView labelRecycler;
    /**
     * Built once by refreshLabels over the shared labels list. Later changes to labels only need a
     * notify, not a new adapter.
     */
    private BaseMultiTypeAdapter<MyMainEntity.DataBean.LabelDTO> labelAdapter;

    private RecyclerView heartTypeRecycler;
    /**
     * Wraps heartTypes directly. The click handler in refreshHeartTypes flips isSelected on those
     * same objects, and submitEdit reads that flag.
     */
    private HeartTypeAdapter heartTypeAdapter;

    private TextView heartTypeTitleView;

    private RecyclerView loveRecycler;
    /**
     * Shows one row per category list in loveLists. The row position is the index into loveLists,
     * LoveTextView.ICONS and LoveTextView.NAMES.
     */
    private BaseMultiTypeAdapter<ArrayList<LoveAllEntity.DataBean.Dio>> loveAdapter;

    private RecyclerView albumRecycler;
    /**
     * Rebuilt on every setupAlbums call, around the cached albums list of the session data.
     */
    private BaseMultiTypeAdapter<AlbumListEntity.DataBean> albumAdapter;

    /** 录音文件地址 */
    private String voiceUrl;
    /**
     * The voice views are switched between voicePanel and noVoiceView by refreshVoiceStatus,
     * depending on whether a voice exists and on its review status.
     */
    private View voiceGroup;
    private TextView noVoiceView;

    private TextView voiceTimeView;
    private ProgressBar voiceProgressBar;
    private View voicePanel;
    private ImageView playButton, recordAgainView;
    private String pendingVideoPath;
    /**
     * Set true when the portrait chooser opens and set false when its album option is tapped. The
     * camera option leaves it true. onRequestPermissionsResult reads it to decide which picker to
     * reopen after a permission is granted.
     */
    private boolean fromPortraitGroup;
    /**
     * Holds -2 when no voice URL is cached, otherwise the server's voice status. noFastClick
     * refuses to re-record while it equals 0.
     */
    private int voiceStatus = -2;
    /**
     * Holds the user's tags as shown by labelAdapter. On save, the ids of entries whose isSelect
     * is false are joined into the labels parameter. loadUserInfo sets isSelect false on every
     * entry it builds.
     */
    private List<MyMainEntity.DataBean.LabelDTO> labels = new ArrayList<>();
    /**
     * Holds every offered heart type, each flagged isSelected if the user already has it. The
     * click handler caps the selected count at three.
     */
    private List<HeartTypeEntity.DataBean> heartTypes = new ArrayList<>();
    /**
     * Used only to mark entries of heartTypes as selected while loadUserInfo rebuilds them, by
     * matching typeId.
     */
    private List<MyMainEntity.DataBean.HeartTypeDTO> userHeartTypes = new ArrayList<>();
    /**
     * Stays null until a portrait upload succeeds. It is then sent unchanged as the photo argument
     * of updateUserProfile.
     */
    private String headPhotoUrl;
    /**
     * Seeded from the cached video URL and replaced when an upload with flag 3 succeeds.
     */
    private String videoUrl;
    /**
     * Becomes true only in the start callback, not when play is requested. The play button stays
     * disabled until then, so a second tap cannot start a second playback while loading.
     */
    private boolean isPlaying = false;
    // 记录语音时长
    private long voiceDuration = 100L;
    /**
     * Set by every edit path and cleared only after a successful save. confirmExit reads it to
     * decide whether leaving needs a confirmation dialog.
     */
    private boolean dataChanged = false;

    /**
     * Holds six lists in a fixed order: exercise, music, food, movie, book/cartoon, travel. The
     * index is the flag used by getLoveIds, by PublicSelectActivity and by the REQUEST_LOVE result
     * branch.
     */
    private List<ArrayList<LoveAllEntity.DataBean.Dio>> loveLists = new ArrayList<>();
    // 媒体选择助手
    private MediaPickerHelper mediaPicker;

    /**
     * onActivityResult matches each request code with an expected result code. The branch for code
     * 2 reads a NAME extra and updates the nickname row.
     */
    public static final int REQUEST_HEART_TYPE_DEFAULT = 2;
    /**
     * This result is accepted only with result code 1 and a LABELS JSON extra.
     */
    public static final int REQUEST_LABELS = 1;

    /**
     * The birth result is accepted only with result code 3 and a BIRTH extra.
     */
    public static final int REQUEST_BIRTH = 3;

    /**
     * The occupation, sign, record, school and hometown results are accepted with result code -1,
     * which is Activity.RESULT_OK. The address result expects result code 5.
     */
    public static final int REQUEST_OCCUPATION = 7;
    public static final int REQUEST_SIGN = 4;
    public static final int REQUEST_ADDRESS = 5;
    //录音页面
    public static final int REQUEST_RECORD = 6;
    // 填写学校信息
    public static final int REQUEST_SCHOOL = 8;

    // 填写籍贯信息
    public static final int REQUEST_HOMETOWN = 9;
    // 我的相册
    public static final int REQUEST_ALBUM = 10;
    // 补充点赞信息
    public static final int REQUEST_LOVE = 11;
    /**
     * Working profile object obtained through clone() of the cached contact info, with a fresh
     * UserInfo as the fallback. Picker and result handlers write into it, and submitEdit reads it.
     */
    private MyMainEntity.DataBean.UserInfo userInfo;
    /**
     * Top-level profile strings, seeded from the cached data and replaced by child-screen results.
     * submitEdit passes them to updateUserProfile as they are.
     */
    private String nickname;
    private String avatarUrl;
    private String signature;
    private String birth;
    private String region;
    private String otherInfo;

    /**
     * Blocks a second save while one is in flight. It is set just before the request and reset in
     * both callbacks.
     */
    private boolean isSubmitting = false;
    // 获取资料的剩余重试次数
    private int pendingUploads = 3;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setStatusBar(true, R.color.transparent_base);
        setLeftTitle(getString(R.string.aml_title_left_edit_data));
        setRightText(getString(R.string.aml_title_right_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving goes straight to submitEdit. That method ignores repeat taps while a
                // request is pending.
                submitEdit();
            }
        });
        // These views hold the top-level rows, lists and voice controls. They are looked up in the
        // activity's own layout.
        voicePanel = findViewById(R.id.layoutHaveVoice);
        heartTypeTitleView = findViewById(R.id.tvHeat1);
        albumRecycler = findViewById(R.id.recyclerAlbum);
        nickNameLayout = findViewById(R.id.layoutNickName);
        birthDayLayout = findViewById(R.id.layoutBirthDay);
        signLayout = findViewById(R.id.layoutSign);
        addressLayout = findViewById(R.id.layoutAddress);
        heightLayout = findViewById(R.id.layoutHeight);
        emotionLayout = findViewById(R.id.layoutEmotion);
        educationLayout = findViewById(R.id.layoutEducation);
        incomeLayout = findViewById(R.id.layoutIncome);
        occupationLayout = findViewById(R.id.layoutOccupation);
        collegesLayout = findViewById(R.id.layoutColleges);
        weightLayout = findViewById(R.id.layoutWeight);
        hometownLayout = findViewById(R.id.layoutHometown);
        livingLayout = findViewById(R.id.layoutLiving);
        buyHouseLayout = findViewById(R.id.layoutBuyHouse);
        buyCarLayout = findViewById(R.id.layoutBuyCar);


        // ========== 1. 昵称 ==========
        nickNameLabel = nickNameLayout.findViewById(R.id.tvName);
        // Every row includes the same tvName and tvValue ids, so the lookup has to be scoped to
        // the row's layout. Searching the activity would return the first row's views.
        nickNameValueView = nickNameLayout.findViewById(R.id.tvValue);

        // ========== 2. 出生年月 ==========
        birthDayLabel = birthDayLayout.findViewById(R.id.tvName);
        birthDayValueView = birthDayLayout.findViewById(R.id.tvValue);

        // ========== 3. 个性签名 ==========
        signLabel = signLayout.findViewById(R.id.tvName);
        signValueView = signLayout.findViewById(R.id.tvValue);

        // ========== 4. 所在地 ==========
        addressLabel = addressLayout.findViewById(R.id.tvName);
        addressValueView = addressLayout.findViewById(R.id.tvValue);

        // ========== 5. 身高 ==========
        heightLabel = heightLayout.findViewById(R.id.tvName);

        // ========== 6. 情感状态 ==========
        emotionLabel = emotionLayout.findViewById(R.id.tvName);

        // ========== 7. 学历 ==========
        educationLabel = educationLayout.findViewById(R.id.tvName);

        // ========== 8. 年收入 ==========
        incomeLabel = incomeLayout.findViewById(R.id.tvName);

        // ========== 9. 从事职业 ==========
        occupationLabel = occupationLayout.findViewById(R.id.tvName);

        // ========== 10. 毕业院校 ==========
        collegeLabel = collegesLayout.findViewById(R.id.tvName);

        // ========== 11. 体重 ==========
        weightLabel = weightLayout.findViewById(R.id.tvName);

        // ========== 12. 籍贯 ==========
        hometownLabel = hometownLayout.findViewById(R.id.tvName);

        // ========== 13. 居住状况 ==========
        livingLabel = livingLayout.findViewById(R.id.tvName);

        // ========== 14. 是否购房 ==========
        buyHouseLabel = buyHouseLayout.findViewById(R.id.tvName);

        // ========== 15. 是否购车 ==========
        buyCarLabel = buyCarLayout.findViewById(R.id.tvName);

        // The value views of rows 5 to 15 are bound here. This must also happen before
        // loadUserInfo runs below.
        heightValueView = heightLayout.findViewById(R.id.tvValue);
        emotionValueView = emotionLayout.findViewById(R.id.tvValue);
        educationValueView = educationLayout.findViewById(R.id.tvValue);
        incomeValueView = incomeLayout.findViewById(R.id.tvValue);
        occupationValueView = occupationLayout.findViewById(R.id.tvValue);
        collegesValueView = collegesLayout.findViewById(R.id.tvValue);
        weightValueView = weightLayout.findViewById(R.id.tvValue);
        hometownValueView = hometownLayout.findViewById(R.id.tvValue);
        livingValueView = livingLayout.findViewById(R.id.tvValue);
        buyHouseValueView = buyHouseLayout.findViewById(R.id.tvValue);
        buyCarValueView = buyCarLayout.findViewById(R.id.tvValue);


        // ========== 设置 Label 文本 ==========
        nickNameLabel.setText(R.string.aml_str_nickname);
        birthDayLabel.setText(R.string.aml_str_both_day);
        signLabel.setText(R.string.aml_str_sigh);
        addressLabel.setText(R.string.aml_str_address);
        heightLabel.setText(R.string.aml_str_height);
        emotionLabel.setText(R.string.aml_str_emotion);
        educationLabel.setText(R.string.aml_str_education);
        incomeLabel.setText(R.string.aml_str_earn);
        occupationLabel.setText(R.string.aml_str_occupation);
        collegeLabel.setText(R.string.aml_str_college);
        weightLabel.setText(R.string.aml_str_weight);
        hometownLabel.setText(R.string.aml_str_home_town);
        livingLabel.setText(R.string.aml_str_living);
        buyHouseLabel.setText(R.string.aml_str_has_buy_house);
        buyCarLabel.setText(R.string.aml_str_has_buy_car);

        helpImage = findViewById(R.id.imgHelp);
        portraitView = findViewById(R.id.imgPortrait);

        labelRecycler = findViewById(R.id.recyclerView1);
        heartTypeRecycler = findViewById(R.id.recyclerView2);
        loveRecycler = findViewById(R.id.recyclerViewLove);

        portraitGroup = findViewById(R.id.groupPortrait);

        voiceGroup = findViewById(R.id.groupVoice);
        noVoiceView = findViewById(R.id.tvNoVoice);
        voiceTimeView = findViewById(R.id.tvVoiceTime);
        recordAgainView = findViewById(R.id.imgRecordAgain);
        playButton = findViewById(R.id.imgPlay);
        voiceProgressBar = findViewById(R.id.progressBar);

        // loadUserInfo shows cached data at once, or starts its own fetch when nothing is cached.
        // refreshMyInfo always fetches, stores the result and calls loadUserInfo again.
        loadUserInfo();
        refreshMyInfo();
        nickNameLayout.setOnClickListener(this);
        birthDayLayout.setOnClickListener(this);
        signLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        emotionLayout.setOnClickListener(this);
        educationLayout.setOnClickListener(this);
        incomeLayout.setOnClickListener(this);
        occupationLayout.setOnClickListener(this);
        collegesLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        hometownLayout.setOnClickListener(this);
        livingLayout.setOnClickListener(this);
        buyHouseLayout.setOnClickListener(this);
        buyCarLayout.setOnClickListener(this);

        helpImage.setOnClickListener(this);
        portraitGroup.setOnClickListener(this);
        noVoiceView.setOnClickListener(this);
        recordAgainView.setOnClickListener(this);
        playButton.setOnClickListener(this);
        // The title's back region goes to confirmExit, the same as the hardware back key.
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        findViewById(R.id.tvLove1).setOnClickListener(this);
    }

    @Override
    public void handleMessage(String message) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_edit;
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        switch (v.getId()) {
            case R.id.imgHelp:
                // 帮助说明
                new PopupDialog(getActivity(), R.layout.layout_edit_help_dialog).show();
                break;
            case R.id.nav_left_region:
                confirmExit();
                break;
            case R.id.layoutNickName:
                EditNickNameActivity.start(getActivity(), nickname);
                break;
            case R.id.layoutBirthDay:
                EditBirthDayActivity.start(getActivity(), birth);
                break;
            case R.id.layoutSign:
                // A missing signature is replaced by an empty string before being passed on, so
                // the child screen always gets a non-null starting text.
                if (signature == null) {
                    signature = "";
                }
                // EditSignActivity is also used by the college row, with 16 and REQUEST_SCHOOL.
                // The request code alone tells onActivityResult which field the reply belongs to.
                EditSignActivity.start(getActivity(), signature, getString(R.string.aml_str_input_sign_hint), getString(R.string.aml_title_sign_set), 30, REQUEST_SIGN);
                break;
            case R.id.layoutAddress:
                MyAddressActivity.start(getActivity(), REQUEST_ADDRESS);
                break;
            case R.id.layoutHeight:
                // The dialog is built on the first tap and kept in heightPicker, so later taps
                // reopen the same instance with its listeners.
                if (heightPicker == null) {
                    heightPicker = new FeePickerDialog2(getActivity(), OptionLists.getHeightOptions())
                            .setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
                                @Override
                                public void onSelect(String value) {
                                    // For example, confirming a height writes that string into
                                    // userInfo.setHeight and onto the row. submitEdit later reads
                                    // getHeight and sends it as the height argument.
                                    dataChanged = true;
                                    userInfo.setHeight(value);
                                    setValueOrPlaceholder(heightValueView, value);
                                }
                            })
                            .setCancelListener();
                }
                heightPicker.show();
                break;
            case R.id.layoutEmotion:
                if (emotionPicker == null) {
                    emotionPicker = new FeePickerDialog2(getActivity(), OptionLists.getEmotionOptions())
                            .setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
                                @Override
                                public void onSelect(String value) {
                                    dataChanged = true;
                                    userInfo.setEmotion(value);
                                    setValueOrPlaceholder(emotionValueView, value);
                                }
                            })
                            .setCancelListener();
                }
                emotionPicker.show();
                break;
            case R.id.layoutEducation:
                if (educationPicker == null) {
                    educationPicker = new FeePickerDialog2(getActivity(), OptionLists.getEducationOptions())
                            .setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
                                @Override
                                public void onSelect(String value) {
                                    dataChanged = true;
                                    userInfo.setEducation(value);
                                    setValueOrPlaceholder(educationValueView, value);
                                }
                            })
                            .setCancelListener();
                }
                educationPicker.show();
                break;
            case R.id.layoutIncome:
                if (incomePicker == null) {
                    incomePicker = new FeePickerDialog2(getActivity(), OptionLists.getEarnOptions())
                            .setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
                                @Override
                                public void onSelect(String value) {
                                    dataChanged = true;
                                    userInfo.setYearIncome(value);
                                    setValueOrPlaceholder(incomeValueView, value);
                                }
                            })
                            .setCancelListener();
                }
                incomePicker.show();
                break;
            case R.id.layoutOccupation:
                // The reply comes back with RESULT_OK and an occupation extra, and is stored on
                // userInfo.
                OccupationActivity.startForResult(getActivity(), REQUEST_OCCUPATION);
                break;
            case R.id.layoutColleges:
                // The current school from userInfo is the starting text. The edited value returns
                // in RESULT_KEY under REQUEST_SCHOOL.
                EditSignActivity.start(getActivity(),
                        userInfo.getSchool(),
                        getString(R.string.aml_str_input_college_hint),
                        getString(R.string.aml_title_input_college),
                        16,
                        REQUEST_SCHOOL
                );
                break;
            case R.id.layoutWeight:
                if (weightPicker == null) {
                    weightPicker = new FeePickerDialog2(getActivity(), OptionLists.getWeightOptions())
                            .setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
                                @Override
                                public void onSelect(String value) {
                                    dataChanged = true;
                                    userInfo.setWeight(value);
                                    setValueOrPlaceholder(weightValueView, value);
                                }
                            })
                            .setCancelListener();
                }
                weightPicker.show();
                break;
            case R.id.layoutHometown:
                // The hometown reply carries its text in an address extra, read by the
                // REQUEST_HOMETOWN branch.
                AddressActivity.startForResult(getActivity(), REQUEST_HOMETOWN);
                break;
            case R.id.layoutLiving:
                if (livingPicker == null) {
                    livingPicker = new FeePickerDialog2(getActivity(), OptionLists.getLivingOptions())
                            .setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
                                @Override
                                public void onSelect(String value) {
                                    dataChanged = true;
                                    userInfo.setJuzhu(value);
                                    setValueOrPlaceholder(livingValueView, value);
                                }
                            })
                            .setCancelListener();
                }
                livingPicker.show();
                break;
            case R.id.layoutBuyHouse:
                if (buyHousePicker == null) {
                    buyHousePicker = new FeePickerDialog2(getActivity(), OptionLists.getHouseOptions())
                            .setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
                                @Override
                                public void onSelect(String value) {
                                    dataChanged = true;
                                    userInfo.setHouse(value);
                                    setValueOrPlaceholder(buyHouseValueView, value);
                                }
                            })
                            .setCancelListener();
                }
                buyHousePicker.show();
                break;
            case R.id.layoutBuyCar:
                if (buyCarPicker == null) {
                    buyCarPicker = new FeePickerDialog2(getActivity(), OptionLists.getCarOptions())
                            .setConfirmListener(new FeePickerDialog2.FeeSelectListener() {
                                @Override
                                public void onSelect(String value) {
                                    dataChanged = true;
                                    userInfo.setCar(value);
                                    setValueOrPlaceholder(buyCarValueView, value);
                                }
                            })
                            .setCancelListener();
                }
                buyCarPicker.show();
                break;
            case R.id.groupPortrait:
                // Set before the dialog shows. The album option clears it and the camera option
                // leaves it, which lets onRequestPermissionsResult reopen the matching picker.
                fromPortraitGroup = true;
                new ChoosePhotoDialog(getActivity())
                        .showBackLayout()
                        .setOnSdCardClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fromPortraitGroup = false;
                                openPortraitAlbum();
                            }
                        })
                        .setOnCameraClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openPortraitCamera();
                            }
                        })
                        .show();
                break;
            case R.id.imgRecordAgain:
            case R.id.tvNoVoice:
                // A status of 0 comes from a cached voice under review, per refreshVoiceStatus.
                // Recording again is refused with a toast until that changes.
                if (voiceStatus == 0) {
                    AppUtils.showToast(getString(R.string.aml_tip_examine_ing_tip));
                    return;
                }
                // After RESULT_OK the handler only re-reads the voice state from UserSession. It
                // does not read the returned intent.
                AudioRecordActivity.startForResult(getActivity(), REQUEST_RECORD);
                break;
            case R.id.imgPlay:
                // One tap either starts the cached clip or stops the current playback, depending
                // on isPlaying.
                toggleVoicePlayback();
                break;
            default:
                break;
        }
    }

    /**
     * These fields are filled on first use in noFastClick, so each picker dialog is built at most
     * once per activity instance.
     */
    private FeePickerDialog2 heightPicker;
    private FeePickerDialog2 emotionPicker;
    private FeePickerDialog2 educationPicker;
    private FeePickerDialog2 incomePicker;
    private FeePickerDialog2 weightPicker;
    private FeePickerDialog2 livingPicker;
    private FeePickerDialog2 buyHousePicker;
    private FeePickerDialog2 buyCarPicker;


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The media picker sees every result before the request codes are matched. This is how
        // camera and gallery results reach it.
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logInfoWithLocation("onActivityResult.requestCode:" + requestCode, "resultCode:" + resultCode);
        if (mediaPicker != null) {
            mediaPicker.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
        // An empty LABELS string clears all tags. If the JSON fails to parse, the exception is
        // swallowed before labels is cleared, so the old tags stay, although dataChanged is
        // already true.
        if (requestCode == REQUEST_LABELS && resultCode == 1) {
            // 标签修改
            if (data != null && data.hasExtra("LABELS")) {
                dataChanged = true;
                String json = data.getStringExtra("LABELS");
                if (TextUtils.isEmpty(json)) {
                    labels.clear();
                    refreshLabels();
                } else {
                    try {
                        List<MyMainEntity.DataBean.LabelDTO> beans = (List<MyMainEntity.DataBean.LabelDTO>) new Gson().fromJson(json, new TypeToken<List<MyMainEntity.DataBean.LabelDTO>>() {
                        }.getType());
                        labels.clear();
                        if (beans != null && !beans.isEmpty()) {
                            labels.addAll(beans);
                        }
                        refreshLabels();
                    } catch (Exception ignored) {
                    }
                }
            }
        } else if (requestCode == REQUEST_HEART_TYPE_DEFAULT && resultCode == 2) {
            // 昵称修改
            if (data != null && data.hasExtra("NAME")) {
                dataChanged = true;
                nickname = data.getStringExtra("NAME");
                setValueOrPlaceholder(nickNameValueView, nickname);
            }
        } else if (requestCode == REQUEST_BIRTH && resultCode == 3) {
            // 出生年月修改
            if (data != null && data.hasExtra("BIRTH")) {
                dataChanged = true;
                birth = data.getStringExtra("BIRTH");
                setValueOrPlaceholder(birthDayValueView, birth);

            }
        } else if (requestCode == REQUEST_SIGN && resultCode == -1) {
            // 签名修改
            if (data != null && data.hasExtra("RESULT_KEY")) {
                dataChanged = true;
                signature = data.getStringExtra("RESULT_KEY");
                setValueOrPlaceholder(signValueView, signature);
            }
        } else if (requestCode == REQUEST_ADDRESS && resultCode == 5) {
            // An address without a city shows a failure toast and keeps the previous region and
            // its row text.
            AddressBean addressBean = (AddressBean) data.getSerializableExtra("addressBean");
            if (addressBean == null || TextUtils.isEmpty(addressBean.getCity())) {
                AppUtils.showToast(getString(R.string.aml_tip_get_location_fails));
            } else {
                dataChanged = true;
                region = addressBean.getCity();
                setValueOrPlaceholder(addressValueView, region);
            }
        } else if (requestCode == REQUEST_RECORD && resultCode == -1) {
            dataChanged = true;
            // The new voice state is read back from the session cache, which updates the panel,
            // the time text and voiceStatus.
            refreshVoiceStatus();
        } else if (requestCode == REQUEST_OCCUPATION && resultCode == -1) {
            if (data != null) {
                dataChanged = true;
                // A missing occupation extra still marks the data as changed but leaves the row as
                // it was.
                String occupation = data.getStringExtra("occupation");
                if (occupation != null) {
                    userInfo.setOccupation(occupation);
                    setValueOrPlaceholder(occupationValueView, occupation);
                }
            }
        } else if (requestCode == REQUEST_SCHOOL && resultCode == -1) {
            if (data != null) {
                dataChanged = true;
                String school = data.getStringExtra("RESULT_KEY");
                if (school != null) {
                    userInfo.setSchool(school);
                    setValueOrPlaceholder(collegesValueView, school);
                }
            }
        } else if (requestCode == REQUEST_HOMETOWN && resultCode == -1) {
            if (data != null) {
                dataChanged = true;
                String hometownInfo = data.getStringExtra("address");
                if (hometownInfo != null) {
                    userInfo.setHometown(hometownInfo);
                    setValueOrPlaceholder(hometownValueView, hometownInfo);
                }
            }
        } else if (requestCode == REQUEST_ALBUM && resultCode == 10) {
            // The album branch rebuilds the album adapter from the cache. setResult(10, data)
            // passes the album reply on to whoever started this screen.
            setupAlbums();
            setResult(10, data);
        } else if (requestCode == REQUEST_LOVE && resultCode == 11) {
            if (data == null) {
                return;
            }
            dataChanged = true;
            // flag is the index into loveLists. For example, flag 2 replaces the food list and the
            // row is redrawn. A missing flag defaults to -1 and returns before anything changes.
            int flag = data.getIntExtra("flag", -1);
            ArrayList<LoveAllEntity.DataBean.Dio> resultList = (ArrayList<LoveAllEntity.DataBean.Dio>) data.getSerializableExtra("list");
            if (resultList == null || flag == -1) return;
            loveLists.set(flag, resultList);
            setupLoveList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(portraitView, albumRecycler);
        ReleaseNewsActivity.cleanUpCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVoicePlayback();
    }

    /**
     * When cached data exists, copies the top-level strings and clones userInfo. It then rebuilds
     * heartTypes with their selections and labels, and paints every row, list, the voice state and
     * the portrait. Without cached data it fetches the profile, stores it and re-enters itself,
     * limited by pendingUploads.
     */
    private void loadUserInfo() {
        if (UserSession.getUserData() != null) {
            //用户信息
            MyMainEntity.DataBean userDataBean = UserSession.getUserData();
            avatarUrl = userDataBean.getAvatarUrl();
            videoUrl = userDataBean.getVideo();
            nickname = userDataBean.getNickname();
            signature = userDataBean.getSignature();
            birth = userDataBean.getBirth();
            region = userDataBean.getRegion();
            if (userDataBean.getContact() != null && userDataBean.getContact().getUserInfo() != null) {
                // If clone() yields null, or the contact info is missing, a fresh empty UserInfo
                // is used. After this branch userInfo is never null.
                userInfo = (MyMainEntity.DataBean.UserInfo) userDataBean.getContact().getUserInfo().clone();
                if (userInfo == null) {
                    userInfo = new MyMainEntity.DataBean.UserInfo();
                }
            } else {
                userInfo = new MyMainEntity.DataBean.UserInfo();
            }
            // A gender value of 1 selects the first title text, and any other value selects the
            // second.
            heartTypeTitleView.setText(userDataBean.getGender() == 1 ? "我的心动类型" : "我的类型");
            heartTypes.clear();
            if (userDataBean.getUserHeartType() != null && !userDataBean.getUserHeartType().isEmpty()) {
                // The user's selection is replaced only when the server list is non-empty. An
                // empty list keeps whatever userHeartTypes already held.
                userHeartTypes = userDataBean.getUserHeartType();
            }
            if (userHeartTypes == null) {
                userHeartTypes = new ArrayList<>();
            }

            // Example: if the user has typeIds 4 and 9 and the offered types are 2, 4 and 9, then
            // the beans for 4 and 9 get isSelected true and 2 stays false. The inner loop stops at
            // the first match.
            if (userDataBean.getHeartType() != null) {
                for (int i = 0; i < userDataBean.getHeartType().size(); i++) {
                    HeartTypeEntity.DataBean bean = new HeartTypeEntity.DataBean();
                    bean.setName(userDataBean.getHeartType().get(i).getName());
                    bean.setTypeId(userDataBean.getHeartType().get(i).getTypeId());
                    bean.isSelected = false;
                    for (int j = 0; j < userHeartTypes.size(); j++) {
                        MyMainEntity.DataBean.HeartTypeDTO dto = userHeartTypes.get(j);
                        // 如果心动类型已经选中，置为true
                        if (dto.getTypeId() == userDataBean.getHeartType().get(i).getTypeId()) {
                            bean.isSelected = true;
                            break;
                        }
                    }
                    heartTypes.add(bean);
                }
            }

            labels.clear();


            if (userDataBean.getUserLabels() != null) {
                for (int i = 0; i < userDataBean.getUserLabels().size(); i++) {
                    // Each cached tag is copied into a new LabelDTO with isSelect false, so
                    // submitEdit includes every one of them.
                    MyMainEntity.DataBean.LabelDTO dto = new MyMainEntity.DataBean.LabelDTO();
                    dto.setName(userDataBean.getUserLabels().get(i).getName());
                    dto.setLabelId(userDataBean.getUserLabels().get(i).getLabelId());
                    dto.isSelect = false;
                    labels.add(dto);

                }
            }

            if (userInfo != null) {

                setValueOrPlaceholder(heightValueView, userInfo.getHeight());
                setValueOrPlaceholder(emotionValueView, userInfo.getEmotion());
                setValueOrPlaceholder(educationValueView, userInfo.getEducation());
                setValueOrPlaceholder(incomeValueView, userInfo.getYearIncome());
                setValueOrPlaceholder(occupationValueView, userInfo.getOccupation());
                setValueOrPlaceholder(collegesValueView, userInfo.getSchool());
                setValueOrPlaceholder(weightValueView, userInfo.getWeight());
                setValueOrPlaceholder(hometownValueView, userInfo.getHometown());
                setValueOrPlaceholder(livingValueView, userInfo.getJuzhu());
                setValueOrPlaceholder(buyHouseValueView, userInfo.getHouse());
                setValueOrPlaceholder(buyCarValueView, userInfo.getCar());

                // loveLists is rebuilt from userInfo only here, so the like rows show the cached
                // selections.
                loadLoveLists();
            } else {
                userInfo = new MyMainEntity.DataBean.UserInfo();
            }
            // These top-level rows read UserSession again rather than the local fields set above,
            // though the values come from the same object.
            setValueOrPlaceholder(nickNameValueView, UserSession.getUserData().getNickname());
            setValueOrPlaceholder(birthDayValueView, UserSession.getUserData().getBirth());
            setValueOrPlaceholder(signValueView, UserSession.getUserData().getSignature());
            setValueOrPlaceholder(addressValueView, UserSession.getUserData().getRegion());
            refreshVoiceStatus();
            setupAlbums();
            AppUtils.loadImage(getActivity(), portraitView, UserSession.getUserData().getAvatarUrl());
            refreshLabels();
            refreshHeartTypes();
        } else {
            // No cached data exists, so the profile is fetched and then painted by calling
            // loadUserInfo again.
            ApiClient.request(ApiClient.getService().getMyMain(), new ApiClient.ApiCallback<MyMainEntity>(true) {
                @Override
                public void onFailure(String errorMessage) {
                    super.onFailure(errorMessage);
                }

                @Override
                public void onSuccess(@NonNull MyMainEntity bean) {
                    if (bean.getData() != null) {
                        UserSession.setUserData(bean.getData());
                    }
                    // The countdown happens before the comparison. With the starting value 3,
                    // successes bring it to 2 and 1, which recurse, and then to 0, which stops.
                    if (!MyEditActivity.this.isFinishing() && --pendingUploads > 0) {
                        loadUserInfo();
                    }
                }
            });
        }
    }

    /**
     * 语音审核状态显示
     */
    private void refreshVoiceStatus() {
        // Leaves the panel untouched if there is no cached data. Otherwise it sets voiceUrl,
        // voiceStatus and the time text, then picks the visible view and status text from the
        // review status.
        if (UserSession.getUserData() == null) {
            return;
        }
        MyMainEntity.DataBean userDataBean = UserSession.getUserData();
        int userStatus = userDataBean.getVoiceStatus();
        voiceUrl = userDataBean.getVoice();
        // voiceStatus is forced to -2 when no voice URL exists, whatever the server says, so the
        // record gate in noFastClick stays open.
        voiceStatus = TextUtils.isEmpty(voiceUrl) ? -2 : userDataBean.getVoiceStatus();
        // The cached second count is shown even when no voice exists. For example, 0 shows 00:00.
        showVoiceTime(userDataBean.getSecond());
        String statusText = getString(R.string.aml_str_wait_input);
        if (TextUtils.isEmpty(voiceUrl)) {
            voicePanel.setVisibility(View.INVISIBLE);
            noVoiceView.setVisibility(View.VISIBLE);
            noVoiceView.setText(statusText);
            noVoiceView.setTextColor(Color.parseColor("#F261F4"));
        } else {
            // Status 0 shows the under-review text, 1 shows the panel with the success text, and
            // -1 shows the failure text. Any other status keeps the wait-input text and leaves the
            // visibilities as they were.
            if (userStatus == 0) {
                // 审核中
                statusText = getString(R.string.aml_str_examine_ing);
                voicePanel.setVisibility(View.INVISIBLE);
                noVoiceView.setVisibility(View.VISIBLE);
                noVoiceView.setTextColor(Color.parseColor("#FF1616"));
            } else if (userStatus == 1) {
                // 审核成功
                statusText = getString(R.string.aml_str_examine_success);
                voicePanel.setVisibility(View.VISIBLE);
                noVoiceView.setVisibility(View.GONE);
                noVoiceView.setTextColor(Color.parseColor("#F261F4"));
            } else if (userStatus == -1) {
                // 审核失败
                statusText = getString(R.string.aml_str_examine_fails);
                voicePanel.setVisibility(View.INVISIBLE);
                noVoiceView.setVisibility(View.VISIBLE);
                noVoiceView.setTextColor(Color.parseColor("#4D4D4D"));
            }
            noVoiceView.setText(statusText);
        }
    }

    /**
     * The first call builds the adapter over the shared labels list and attaches a wrapping
     * Flexbox layout. Later calls only notify it, because labels is changed in place rather than
     * replaced.
     */
    private void refreshLabels() {
        if (labelAdapter == null) {
            labelAdapter = new BaseMultiTypeAdapter<MyMainEntity.DataBean.LabelDTO>(getActivity(), R.layout.item_layble_list, labels) {

                @Override
                public void bindItem(View itemView, final MyMainEntity.DataBean.LabelDTO bean) {
                    TextView tvLabel = itemView.findViewById(R.id.tvLabel);
                    ImageView imgDelete = itemView.findViewById(R.id.imgDelete);
                    ImageView imgAdd = itemView.findViewById(R.id.imgAdd);
                    tvLabel.setVisibility(View.VISIBLE);
                    imgDelete.setVisibility(View.VISIBLE);
                    imgAdd.setVisibility(View.GONE);
                    tvLabel.setText(bean.getName());
                    imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is removed by object identity from the list the adapter
                            // shares, then every item is redrawn.
                            dataChanged = true;
                            labels.remove(bean);
                            labelAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };

            // The extra add item hides the tag text and the delete icon and shows the add icon.
            // That icon opens LabelsChooseActivity with the current tags as JSON.
            labelAdapter.setAddItemListener(R.layout.item_layble_list, new BaseMultiTypeAdapter.OnAddClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    TextView tvLabel = itemView.findViewById(R.id.tvLabel);
                    ImageView imgDelete = itemView.findViewById(R.id.imgDelete);
                    ImageView imgAdd = itemView.findViewById(R.id.imgAdd);
                    tvLabel.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                    imgAdd.setVisibility(View.VISIBLE);
                    imgAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String values = new Gson().toJson(labels);
                            LabelsChooseActivity.startForResult(getActivity(), values);
                        }
                    });
                }
            });

            // 标签按行排列、自动换行，不纵向滚动
            FlexboxLayoutManager staggeredLayout = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            labelRecycler.setLayoutManager(staggeredLayout);
            labelRecycler.setAdapter(labelAdapter);
        } else {
            labelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The first call builds the adapter over heartTypes with a click handler that enforces the
     * limit. Later calls only notify it.
     */
    private void refreshHeartTypes() {
        if (heartTypeAdapter == null) {
            heartTypeAdapter = new HeartTypeAdapter(getActivity(), R.layout.item_heart_type_list1, heartTypes);
            heartTypeAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // 我的心动类型选择
                    // 判断最多选择3个
                    if (!heartTypes.get(position).isSelected) {
                        // 当前是未选中状态
                        int selectCount = 0;
                        for (int i = 0; i < heartTypes.size(); i++) {
                            if (heartTypes.get(i).isSelected) {
                                selectCount++;
                            }
                        }
                        if (selectCount >= 3) {
                            AppUtils.showToast(getString(R.string.aml_tip_max_heart_length));
                            return;
                        }
                    }
                    dataChanged = true;
                    heartTypes.get(position).isSelected = !heartTypes.get(position).isSelected;
                    heartTypeAdapter.notifyDataSetChanged();
                }
            });
            heartTypeRecycler.setAdapter(heartTypeAdapter);
        } else {
            heartTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Splits a second count into zero-padded minutes and seconds. For example, 75 gives 01:15 and
     * 600 gives 10:00. Minutes are not capped, so 6000 gives 100:00.
     */
    private void showVoiceTime(int voiceTime) {
        int minute = voiceTime / 60;
        int second = voiceTime % 60;
        String minuteStr = minute < 10 ? "0" + minute : "" + minute;
        String secondStr = second < 10 ? "0" + second : "" + second;
        voiceTimeView.setText(minuteStr + ":" + secondStr);
    }

    /**
     * A null or empty value shows the placeholder text and clears the selected state, and any
     * other value is shown selected. Static so other screens can use it.
     */
    public static void setValueOrPlaceholder(TextView tv, String value) {
        if (TextUtils.isEmpty(value)) {
            tv.setText("待完善");
            tv.setSelected(false);
        } else {
            tv.setText(value);
            tv.setSelected(true);
        }
    }

    /**
     * Shows a toast when no voice URL is cached. Otherwise it starts playback with the button
     * disabled and the pause icon shown, or stops the current playback. Every VoicePlayer callback
     * updates the views through runOnUiThread.
     */
    private void toggleVoicePlayback() {
        if (TextUtils.isEmpty(voiceUrl)) {
            AppUtils.showToast(getString(R.string.aml_tip_record_file_no_have));
            return;
        }
        if (!isPlaying) {
            showLoading("");
            playButton.setEnabled(false);
            playButton.setImageResource(R.mipmap.icon_record_pause);
            VoicePlayer.play(voiceUrl, false, new VoicePlayer.PlayCallback() {
                @Override
                public void start() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            playButton.setEnabled(true);
                            isPlaying = true;
                            // The duration is read once playback has started. onTick then uses it
                            // for every progress calculation.
                            voiceDuration = VoicePlayer.getDuration();
                            voiceProgressBar.setProgress(0);
                        }
                    });
                }

                @Override
                public void onError(final String message) {
                    // A closing screen skips the error handling, so no toast or view update
                    // happens then.
                    if (isFinishing()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            AppUtils.showToast(message);
                            playButton.setEnabled(true);
                            isPlaying = false;
                            playButton.setImageResource(R.mipmap.icon_record_play);
                            voiceProgressBar.setProgress(voiceProgressBar.getMax());
                        }
                    });
                }

                @Override
                public void onTick(final int seconds) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: with voiceDuration 20000 ms and 5 seconds played, rate is
                            // 0.25. With a bar maximum of 100, the progress is 25.
                            float rate = seconds / (voiceDuration / 1000.0f);
                            int progress = (int) (rate * voiceProgressBar.getMax());
                            voiceProgressBar.setProgress(progress);
                            showVoiceTime(seconds);
                        }
                    });

                }

                @Override
                public void onFinish(final int seconds) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On finish the icon returns to play, the bar is filled and the last
                            // tick count is shown.
                            isPlaying = false;
                            playButton.setImageResource(R.mipmap.icon_record_play);
                            voiceProgressBar.setProgress(voiceProgressBar.getMax());
                            showVoiceTime(seconds);
                        }
                    });
                }
            });
        } else {
            stopVoicePlayback();
        }
    }

    private void stopVoicePlayback() {
        VoicePlayer.stop();
    }

    /**
     * Refills loveLists in place in the fixed six-slot order. A null category becomes an empty
     * list, so every index from 0 to 5 exists for getLoveIds and the REQUEST_LOVE branch.
     */
    private void loadLoveLists() {
        if (loveLists == null) {
            loveLists = new ArrayList<>();
        } else {
            loveLists.clear();
        }
        // A non-null list from userInfo is added as that same object. A later loveLists.set
        // replaces only the slot, not userInfo's field.
        loveLists.add(userInfo.getExercise() != null ? userInfo.getExercise() : new ArrayList<LoveAllEntity.DataBean.Dio>());
        loveLists.add(userInfo.getMusic() != null ? userInfo.getMusic() : new ArrayList<LoveAllEntity.DataBean.Dio>());
        loveLists.add(userInfo.getFood() != null ? userInfo.getFood() : new ArrayList<LoveAllEntity.DataBean.Dio>());
        loveLists.add(userInfo.getMovie() != null ? userInfo.getMovie() : new ArrayList<LoveAllEntity.DataBean.Dio>());
        loveLists.add(userInfo.getBookCartoon() != null ? userInfo.getBookCartoon() : new ArrayList<LoveAllEntity.DataBean.Dio>());
        loveLists.add(userInfo.getTravel() != null ? userInfo.getTravel() : new ArrayList<LoveAllEntity.DataBean.Dio>());
        setupLoveList();
    }

    /**
     * 点赞信息 - 补充选项
     */
    private void setupLoveList() {
        // Each row shows its category icon. When the list is empty, the row shows a hint formatted
        // with the category name. Otherwise the three text slots show up to three names, with null
        // for empty slots. Positions at or beyond ICONS.length are left unbound.
        if (loveAdapter == null) {
            loveAdapter = new BaseMultiTypeAdapter<ArrayList<LoveAllEntity.DataBean.Dio>>(getActivity(), R.layout.item_love_list, loveLists) {
                @Override
                public void onItemBound(View itemView, final ArrayList<LoveAllEntity.DataBean.Dio> datas, final int position) {
                    if (datas == null) {
                        return;
                    }
                    ImageView imageView = itemView.findViewById(R.id.imgLove);
                    LoveTextView loveText1 = itemView.findViewById(R.id.loveTv0);
                    LoveTextView loveText2 = itemView.findViewById(R.id.loveTv1);
                    LoveTextView loveText3 = itemView.findViewById(R.id.loveTv2);
                    TextView tvNone = itemView.findViewById(R.id.tvNone);
                    if (position >= LoveTextView.ICONS.length) {
                        return;
                    }
                    imageView.setImageResource(LoveTextView.ICONS[position]);
                    tvNone.setText(datas.isEmpty() ? MyEditActivity.this.getString(R.string.aml_str_format_my_like, LoveTextView.NAMES[position]) : null);
                    loveText1.setData(position, datas.size() > 0 && datas.get(0) != null ? datas.get(0).getHoyybName() : null);
                    loveText2.setData(position, datas.size() > 1 && datas.get(1) != null ? datas.get(1).getHoyybName() : null);
                    loveText3.setData(position, datas.size() > 2 && datas.get(2) != null ? datas.get(2).getHoyybName() : null);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Item clicks do not pass through noFastClick, so the fast-click check
                            // is repeated here.
                            if (DeviceUtils.isFastClick()) {
                                return;
                            }
                            // The row position is passed as the flag, which returns with
                            // REQUEST_LOVE and selects the slot to replace.
                            PublicSelectActivity.start(getActivity(), datas, REQUEST_LOVE, position);
                        }
                    });
                }

                @Override
                public void bindItem(View itemView, ArrayList<LoveAllEntity.DataBean.Dio> datas) {

                }
            };
            loveRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            loveRecycler.setAdapter(loveAdapter);
        } else {
            loveAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ensures the cached albums list is not null by writing an empty list back into the session
     * data. It then rebuilds the adapter and shows the list horizontally. Every tap in this area
     * opens MyAlbumActivity with REQUEST_ALBUM.
     */
    private void setupAlbums() {

        if (UserSession.getUserData() == null) {
            return;
        }
        final MyMainEntity.DataBean userDataBean = UserSession.getUserData();
        if (userDataBean.getAlbums() == null) {
            userDataBean.setAlbums(new ArrayList<AlbumListEntity.DataBean>());
        }
        albumAdapter =
                new BaseMultiTypeAdapter<AlbumListEntity.DataBean>(getActivity(), R.layout.item_status_list, userDataBean.getAlbums()) {
                    @Override
                    public void bindItem(View itemView, AlbumListEntity.DataBean bean) {
                        ImageView imageView = itemView.findViewById(R.id.imgPortrait);
                        View imgPause = itemView.findViewById(R.id.imgPause);
                        imgPause.setVisibility(View.GONE);
                        // The list shows the Litimg image when it is present, otherwise the
                        // original image.
                        if (!TextUtils.isEmpty(bean.getLitimg())) {
                            AppUtils.loadRoundedImage(getActivity(), imageView, bean.getLitimg());
                        } else {
                            AppUtils.loadRoundedImage(getActivity(), imageView, bean.getOriginal());
                        }
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //相册
                                MyAlbumActivity.start(getActivity(), REQUEST_ALBUM);
                            }
                        });
                    }
                };

        albumAdapter.setSpecialItemListener(R.layout.item_status_head, new BaseMultiTypeAdapter.OnSpecialClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The count view lives in the activity layout, not in the head item, so it is
                // looked up on the activity. It shows the size of the cached albums list.
                TextView tvCount = MyEditActivity.this.findViewById(R.id.tvAlbumCount);
                tvCount.setText(String.valueOf(userDataBean.getAlbums().size()));
                View imgPortrait = itemView.findViewById(R.id.imgPortrait);
                imgPortrait.setVisibility(View.VISIBLE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //添加相册
                        MyAlbumActivity.start(getActivity(), REQUEST_ALBUM);
                    }
                });
            }
        });

        findViewById(R.id.imgAlbumMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相册
                MyAlbumActivity.start(getActivity(), REQUEST_ALBUM);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        albumRecycler.setLayoutManager(linearLayoutManager);
        albumRecycler.setAdapter(albumAdapter);
    }

    private void openPortraitCamera() {
        // One image from the camera; the album variant picks one image from the gallery.
        getMediaPicker().getChooseOptions().setMediaType(0).setMaxCount(1);
        getMediaPicker().takePicture();
    }

    private void openPortraitAlbum() {
        getMediaPicker().getChooseOptions().setMediaType(0).setMaxCount(1);
        getMediaPicker().chooseImage();
    }

    /**
     * Nothing here changes the picker options before recording, so the last values set on them
     * stay in force.
     */
    private void openVideoCamera() {
        getMediaPicker().recordVideo();
    }

    private void openVideoAlbum() {
        // The album variant uses media type 1 and a limit of one. The listener in getMediaPicker
        // uploads a result only when its type is 0.
        getMediaPicker().getChooseOptions().setMediaType(1).setMaxCount(1);
        getMediaPicker().chooseImage();
    }

    /**
     * A failure closes the screen. On success the profile is stored and REFRESH_MY_INFO_VIEW is
     * posted before the finishing check, so other listeners update even if this screen is closing.
     * The screen is then repainted.
     */
    private void refreshMyInfo() {
        showLoading("");
        ApiClient.request(ApiClient.getService().getMyMain(), new ApiClient.ApiCallback<MyMainEntity>(true) {
            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                MyEditActivity.this.hideLoading();
                MyEditActivity.this.finish();
            }

            @Override
            public void onSuccess(@NonNull MyMainEntity bean) {
                UserSession.setUserData(bean.getData());
                EventBus.getDefault().post("REFRESH_MY_INFO_VIEW");
                if (MyEditActivity.this.isFinishing()) {
                    return;
                }
                MyEditActivity.this.hideLoading();
                loadUserInfo();
            }
        });
    }

    /**
     * Joins the selected heart type ids and the tag ids into bracketed comma lists, collects the
     * userInfo fields with null turned into an empty string, and sends everything. Any failure
     * re-enables saving. Success clears dataChanged, posts RELOAD_MY_INFO and closes the screen.
     */
    private void submitEdit() {
        if (isSubmitting) {
            AppUtils.showRepeatToast();
            return;
        }

        String heartTypeParam = "";
        StringBuilder heartTypeBuilder = new StringBuilder();
        for (int i = 0; i < heartTypes.size(); i++) {
            HeartTypeEntity.DataBean bean = heartTypes.get(i);
            if (bean.isSelected) {
                heartTypeBuilder.append(bean.getTypeId()).append(" ");
            }
        }
        // Example: selected typeIds 3 and 7 build "3 7 ", which trims to "3 7", becomes "3,7" and
        // is sent as "[3,7]". With none selected the value sent is "[]".
        heartTypeParam = heartTypeBuilder.toString().trim().replace(" ", ",");
        String heartTypeParam1 = "[" + heartTypeParam + "]";
        String labelsStr1 = "";
        StringBuilder labelStr = new StringBuilder();
        for (int i = 0; i < labels.size(); i++) {
            MyMainEntity.DataBean.LabelDTO bean = labels.get(i);
            // Only tags whose isSelect is false are sent. Every tag built by loadUserInfo has
            // isSelect false.
            if (!bean.isSelect) {
                labelStr.append(bean.getLabelId()).append(" ");
            }
        }


        labelsStr1 = labelStr.toString().trim().replace(" ", ",");
        String labelsStr2 = "[" + labelsStr1 + "]";
        //其他信息
        String Height = "";
        String weight = "";
        String education = "";
        String emotion = "";
        String earn = "";
        String occupation = "";
        String colleges = "";
        String hometown = "";
        String living = "";
        String buyHouse = "";
        String buyCar = "";
        String Exercise = "";
        String Music = "";
        String Food = "";
        String Movie = "";
        String BookCartoon = "";
        String Travel = "";
        // userInfo is set on the cached-data path of loadUserInfo. Without it every field and like
        // list is sent as an empty string.
        if (userInfo != null) {
            Height = !TextUtils.isEmpty(userInfo.getHeight()) ? userInfo.getHeight() : "";
            weight = !TextUtils.isEmpty(userInfo.getWeight()) ? userInfo.getWeight() : "";
            education = !TextUtils.isEmpty(userInfo.getEducation()) ? userInfo.getEducation() : "";
            emotion = !TextUtils.isEmpty(userInfo.getEmotion()) ? userInfo.getEmotion() : "";
            earn = !TextUtils.isEmpty(userInfo.getYearIncome()) ? userInfo.getYearIncome() : "";
            occupation = !TextUtils.isEmpty(userInfo.getOccupation()) ? userInfo.getOccupation() : "";
            colleges = !TextUtils.isEmpty(userInfo.getSchool()) ? userInfo.getSchool() : "";
            hometown = !TextUtils.isEmpty(userInfo.getHometown()) ? userInfo.getHometown() : "";
            living = !TextUtils.isEmpty(userInfo.getJuzhu()) ? userInfo.getJuzhu() : "";
            buyHouse = !TextUtils.isEmpty(userInfo.getHouse()) ? userInfo.getHouse() : "";
            buyCar = !TextUtils.isEmpty(userInfo.getCar()) ? userInfo.getCar() : "";

            Exercise = getLoveIds(0);
            Music = getLoveIds(1);
            Food = getLoveIds(2);
            Movie = getLoveIds(3);
            BookCartoon = getLoveIds(4);
            Travel = getLoveIds(5);
        }
        showLoading("");
        // The flag is set just before the request and reset in both callbacks, so saving stays
        // blocked only while a request is pending.
        isSubmitting = true;
        ApiClient.request(ApiClient.getService().updateUserProfile(headPhotoUrl, videoUrl, labelsStr2, nickname, signature, birth, region, otherInfo, heartTypeParam1,
                Height, weight, education, emotion, earn, occupation, colleges, hometown, living, buyHouse, buyCar, Exercise, Music, Food, Movie, BookCartoon, Travel), new ApiClient.ApiCallback<EditEntity>(getActivity()) {
            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                isSubmitting = false;
                MyEditActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(@NonNull EditEntity bean) {
                isSubmitting = false;
                dataChanged = false;
                MyEditActivity.this.hideLoading();
                AppUtils.showToast(MyEditActivity.this.getString(R.string.aml_tip_change_finish));
                EventBus.getDefault().post("RELOAD_MY_INFO");
                MyEditActivity.this.finish();
                // After the screen is closed, the returned task name and reward are passed to
                // PromoManager when the reply carries data.
                if (bean.getData() != null) {
                    PromoManager.showRedPacket(bean.getData().getTaskName(), bean.getData().getTaskReward());
                }
            }
        });

    }

    /**
     * Joins the ids of one like category with commas. For example, ids 12 and 30 give "12,30", and
     * an empty list gives "". A flag beyond the list size also gives "".
     */
    private String getLoveIds(int flag) {
        if (loveLists == null || loveLists.isEmpty() || flag >= loveLists.size()) {
            return "";
        }
        ArrayList<LoveAllEntity.DataBean.Dio> lists = loveLists.get(flag);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < lists.size(); i++) {
            builder.append(lists.get(i).getId()).append(" ");
        }
        String loveIds = builder.toString().trim().replace(" ", ",");
        return loveIds;
    }

    /**
     * 上传头像或视频，type 为 3 时按视频上传
     *
     * @param filePath
     * @param requestFlag
     */
    private void uploadMedia(final String filePath, final int requestFlag) {
        // The MIME type and the loading label both follow the flag: 1 is the head image, 3 is the
        // video, and other values use the face label. The flag is also sent as the type parameter.
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse(requestFlag == 3 ? "video/*" : "image/*"), file);
        // 上传文件的表单字段名为 mediaFile
        MultipartBody.Part body = MultipartBody.Part.createFormData("mediaFile", Uri.encode(file.getName()), requestFile);
        Logger.logInfoWithLocation("filename:" + Uri.encode(file.getName()));
        Map<String, Integer> params = new HashMap<>();
        params.put("type", requestFlag);
        int resId;
        if (requestFlag == 1) {
            resId = R.string.aml_str_head;
        } else if (requestFlag == 3) {
            resId = R.string.aml_str_video;
        } else {
            resId = R.string.aml_str_face;
        }
        showLoading(getString(R.string.aml_str_format_upload, getString(resId)), false);
        ApiClient.request(ApiClient.getService().uploadImage(UserSession.getSessionId(), params, body), new ApiClient.ApiCallback<UpdataImgEntity>(getActivity()) {

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                MyEditActivity.this.hideLoading();
            }

            @Override
            public void onSuccess(@NonNull UpdataImgEntity bean) {
                MyEditActivity.this.hideLoading();
                if (bean.getData() != null) {
                    // For the portrait, the returned URL is kept for the save and the local file
                    // is shown at once. An empty URL falls through to the failure toast.
                    if (requestFlag == 1) {
                        headPhotoUrl = bean.getData().getAvatarUrl();
                        if (!TextUtils.isEmpty(headPhotoUrl)) {
                            Logger.logInfoWithLocation("hearPhoto:" + headPhotoUrl);
                            AppUtils.loadImage(getActivity(), portraitView, filePath);
                            return;
                        }
                    } else if (requestFlag == 3) {
                        // After a video upload succeeds, a non-empty pendingVideoPath is uploaded
                        // next with flag 4.
                        videoUrl = bean.getData().getAvatarUrl();
                        if (!TextUtils.isEmpty(pendingVideoPath)) {
                            uploadMedia(pendingVideoPath, 4);
                        }
                        return;
                    }
                }
                AppUtils.showToast(MyEditActivity.this.getString(R.string.aml_tip_upload_fails));
            }
        });
    }

    /**
     * Builds the picker once. Its listener uses only the first result and uploads it as a portrait
     * only when its type is 0 and its cover file exists. dataChanged is set for any non-empty
     * result.
     */
    private MediaPickerHelper getMediaPicker() {
        if (mediaPicker == null) {
            mediaPicker = new MediaPickerHelper(getActivity(), new MediaPickerHelper.OnMediaSelectedListener() {
                @Override
                public void onMediaSelected(List<MediaBean> medias) {
                    if (medias == null || medias.isEmpty()) {
                        return;
                    }
                    dataChanged = true;
                    MediaBean bean = medias.get(0);
                    // 类型 0 为图片，上传为头像
                    if (bean.getType() == 0 && !TextUtils.isEmpty(bean.getCover()) && new File(bean.getCover()).exists()) {
                        uploadMedia(bean.getCover(), 1);
                    }
                }
            });
        }
        return mediaPicker;
    }

    /**
     * With unsaved edits, the continue button has no listener and keeps the screen open, while the
     * abandon button closes it. Without edits the screen closes at once.
     */
    private void confirmExit() {
        if (dataChanged) {
            new SureEditDialog(getActivity())
                    .setTitleText(getString(R.string.aml_str_change_data))
                    .setMessageText(getString(R.string.aml_str_cancel_change_data))
                    .setSureButton(getString(R.string.aml_str_go_on), null)
                    .setCancelButton(getString(R.string.aml_str_abandon), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    /**
     * Starts the screen with no extras. All data comes from UserSession and the fetch in
     * refreshMyInfo.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyEditActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionHelper decides whether the grant succeeded. Otherwise nothing is reopened.
        boolean granted = PermissionHelper.onRequestPermissionsResult(getActivity(), permissions, grantResults, false);
        if (!granted) {
            return;
        }
        // Code 2 reopens the portrait camera or the portrait album, chosen by fromPortraitGroup.
        // Code 3 reopens video capture only when that flag is true, and code 4 reopens the video
        // album only when it is false.
        if (requestCode == 2) {
            if (fromPortraitGroup) {
                openPortraitCamera();
            } else {
                openPortraitAlbum();
            }
        } else if (requestCode == 3) {
            if (fromPortraitGroup) {
                openVideoCamera();
            }
        } else if (requestCode == 4) {
            if (!fromPortraitGroup) {
                openVideoAlbum();
            }
        }
    }

    /**
     * Lets the caller receive the album result, which onActivityResult passes on with
     * setResult(10, data).
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, MyEditActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

}
