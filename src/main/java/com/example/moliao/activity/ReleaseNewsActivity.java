/*
 * Runs a screen for composing a post made of text plus either pictures or one video, and uploads
 * it as a multipart request. The draft is kept in static fields (content, mediaType, mediaList,
 * address), so it outlives the activity and is still there when the screen is opened again. Static
 * entry points such as shareMedia, pickMedia and startMediaSelect fill or inspect that draft
 * before they launch the screen. initViews and onNewIntent redraw the location row, the media grid
 * and the text from those statics, and the MediaPickerHelper callback appends picked media and
 * redraws the grid. The release button checks the draft and calls releaseNews, which clears the
 * draft on success; confirmExit either keeps the draft or wipes it.
 */
package com.example.moliao.activity;

import app.dialog.ChooseListDialog;
import app.dialog.ShareListDialog;
import app.dialog.SureEditDialog;

import app.AppUtils;

import app.adapter2.BaseMultiTypeAdapter;

import app.log.DeviceUtils;
import app.log.Logger;

import app.permission.PermissionHelper;

import aaccab.MediaPickerHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.bean.AddressBean;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.mediaz.activity.PublicPageImageActivity;
import com.vd.mediaz.activity.PublicVideoActivity;
import com.vd.mediaz.bean.MediaBean;

import app.api.ApiClient;

import app.session.UserSession;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ReleaseNewsActivity extends BaseAppCompatActivity {

    /**
     * These values go into mediaType and are sent as the "type" field. MediaBean.getType uses its
     * own numbering, where 0 is a picture and 1 is a video, and showMediaPicker maps those onto
     * these constants.
     */
    public static final int TYPE_NONE = 0; //文字
    public static final int TYPE_PICTURE = 1; //图片
    public static final int TYPE_VIDEO = 2; //视频

    /**
     * Bound once in initViews and then reached by anonymous and nested classes through the static
     * accessors at the end of the class.
     */
    private TextView countText;
    private EditText contentEditText;
    private TextView locationText;
    private RecyclerView recyclerView;
    private TextView releaseButton;

    /**
     * Visible only while an address is set, so the user can clear it.
     */
    private View closeLocationView;

    /**
     * Holds the trimmed text of the draft. It is set to null after a release or a discard, and
     * every reader checks it with TextUtils.isEmpty, which treats null as empty.
     */
    public static String content = "";

    /**
     * 动态类型，1-图片 2-视频
     */
    public static int mediaType = TYPE_NONE;

    /**
     * 所选的媒体资料
     */
    public static List<MediaBean> mediaList = new ArrayList<>();
    /**
     * Created on the first updateMediaGrid call and reused after that. It wraps the static
     * mediaList itself, so later changes to the list appear once notifyDataSetChanged runs.
     */
    private BaseMultiTypeAdapter<MediaBean> mediaAdapter;
    /**
     * Created lazily in showMediaPicker, so onActivityResult only forwards results once a picker
     * has been opened.
     */
    private MediaPickerHelper mediaPicker;
    /**
     * The chosen location; null means none. It is static like the rest of the draft and supplies
     * lon/lat to the release request.
     */
    private static AddressBean address;


    @Override
    public void initViews(Bundle savedInstanceState) {
        // The "flag" extra sets the media kind before the grid and picker read it. Without the
        // extra it falls back to TYPE_NONE. A recreated screen keeps the draft's current type.
        if (savedInstanceState == null) {
            mediaType = getIntent().getIntExtra("flag", TYPE_NONE);
        }
        // 标题 返回键
        setTitleText(getString(R.string.aml_title_release_status));
        setStatusBar(true, R.color.transparent_base);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        closeLocationView = findViewById(R.id.imgCloseLocation);
        locationText = (TextView) findViewById(R.id.tvLocation);
        countText = (TextView) findViewById(R.id.tvCount);
        contentEditText = (EditText) findViewById(R.id.etWord);
        releaseButton = (TextView) findViewById(R.id.tvRelease);

        findViewById(R.id.tvRelease).setOnClickListener(this);
        findViewById(R.id.tvLocation).setOnClickListener(this);
        findViewById(R.id.nav_left_region).setOnClickListener(this);
        closeLocationView.setOnClickListener(this);


        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Reads the field through the static accessor and trims the text, so surrounding
                // blanks are not counted: typing "  hi " stores "hi" and shows "2/200". The 200
                // here is display text only and nothing in this method enforces it.
                content = getContentEditText(ReleaseNewsActivity.this).getText().toString().trim();
                getCountText(ReleaseNewsActivity.this).setText(content.length()+"/200");
            }
        });
        // Redraws from the static draft first; the setText call then fires the watcher above,
        // which writes the trimmed text back into content and refreshes the counter.
        refreshSetDefaultAddress();
        updateMediaGrid();
        contentEditText.setText(content);
        // A true value opens the gallery picker and false opens the camera or the recorder, chosen
        // by mediaType. The extra is removed so that a later read of this intent does not open the
        // picker again.
        if (getIntent().hasExtra("isSelect")) {
            showMediaPicker(getIntent().getBooleanExtra("isSelect", true));
            getIntent().removeExtra("isSelect");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_news;
    }

    @Override
    public void handleMessage(String s) {
    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        switch (view.getId()) {
            case R.id.tvLocation: // 我的位置
                // Request code 5 matches the check in onActivityResult, which also expects result
                // code 5.
                MyAddressActivity.start(getActivity(), 5);
                break;
            case R.id.imgCloseLocation: // 清除位置
                // Clearing touches only the static address; text and media stay in the draft.
                address = null;
                refreshSetDefaultAddress();
                break;
            case R.id.nav_left_region:
                confirmExit();
                break;
            case R.id.tvRelease: // 发布
                // Checks run in order: text is required first, then media. A post with text but an
                // empty media list (for example content "hi", TYPE_PICTURE, no items) stops at the
                // next check with the text-only toast.
                if (TextUtils.isEmpty(content)) {
                    AppUtils.showToast(getString(R.string.aml_tip_word_empty));
                    return;
                } else {
                    if (mediaType == ReleaseNewsActivity.TYPE_NONE || mediaList.isEmpty()) {//文字
                       Logger.log("flag:"+mediaType,"pci.size:"+mediaList.size());
                       AppUtils.showToast(getString(R.string.aml_tip_no_support_only_word));
                       return;
                    }else{
                        if (mediaType == ReleaseNewsActivity.TYPE_PICTURE && mediaList.isEmpty()) {//图文
                            AppUtils.showToast(getString(R.string.aml_tip_no_picture));
                            return;
                        } else if (mediaType == ReleaseNewsActivity.TYPE_VIDEO && mediaList.isEmpty()) {//视频
                            AppUtils.showToast(getString(R.string.aml_tip_no_video));
                            return;
                        }
                        releaseNews();
                    }
                }
                break;
        }
    }

    /**
     * Maps the static address onto the location row; the selected state switches the row's styling
     * between empty and chosen.
     */
    private void refreshSetDefaultAddress() {
        if (address == null) {
            locationText.setText(R.string.aml_str_your_location);
            locationText.setSelected(false);
            closeLocationView.setVisibility(View.GONE);
        } else {
            locationText.setSelected(true);
            locationText.setText(address.getName());
            closeLocationView.setVisibility(View.VISIBLE);
        }
    }

    private void releaseNews() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        Map<String, RequestBody> params = new HashMap<>();
        // Non-file fields (type and optional lon/lat) go in this map, apart from the multipart
        // params.
        Map<String,Object>aMap = new HashMap<>();
        try {
            for (int i = 0; i < mediaList.size(); i++) {
                if(mediaType == ReleaseNewsActivity.TYPE_PICTURE){//图片
                    String path = mediaList.get(i).getCover();
                    File temp;
                    if (path.contains("content://")) {
                        temp = DeviceUtils.uriToFile(getActivity(), path);
                    } else {
                        temp = new File(path);
                    }
                    if(temp != null && temp.exists()) {
                        RequestBody pic = RequestBody.create(MediaType.parse("image/*"), temp);
                        // The file name is passed through Uri.encode so that names with spaces or
                        // non-ASCII characters fit in the part header.
                        parts.add(MultipartBody.Part.createFormData("mediaFile", Uri.encode(temp.getName()), pic));
                    }

                }else if(mediaType == ReleaseNewsActivity.TYPE_VIDEO){//视频
                    //封面
                    String path = mediaList.get(i).getCover();
                    File temp;
                    if (path.contains("content://")) {
                        temp = DeviceUtils.uriToFile(getActivity(), path);
                    } else {
                        temp = new File(path);
                    }
                    if(temp != null && temp.exists()) {
                        RequestBody pic = RequestBody.create(MediaType.parse("image/*"), temp);
                        parts.add(MultipartBody.Part.createFormData("coverFile", Uri.encode(temp.getName()), pic));
                    }

                    //视频
                    String path2 = mediaList.get(i).getVideoPath();
                    File temp2;
                    if (path2.contains("content://")) {
                        temp2 = DeviceUtils.uriToFile(getActivity(), path2);
                    } else {
                        temp2 = new File(path2);
                    }
                    if(temp2 != null && temp2.exists()) {
                        Logger.log("videoPath:"+temp2.getName());
                        RequestBody pic = RequestBody.create(MediaType.parse("video/*"), temp2);
                        parts.add(MultipartBody.Part.createFormData("videoFile", Uri.encode(temp2.getName()), pic));
                    }

                }else{//文字
                    // Reached when media exist but mediaType is TYPE_NONE; the whole release is
                    // abandoned on the first item.
                    AppUtils.showToast(getString(R.string.aml_tip_no_support_only_word));
                    return;
                }
            }
            // If every file was skipped, for example two pictures whose files were deleted, there
            // is nothing to upload and no request is made.
            if(parts.isEmpty()){
                AppUtils.showToast(getString(R.string.aml_tip_no_support_only_word));
                return;
            }
            params.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
            aMap.put("type",mediaType);
            if(address != null){
                aMap.put("lon",address.getLon());
                aMap.put("lat",address.getLat());
            }
        }catch (Exception e){
            AppUtils.showToastOnUiThread(getActivity(),getString(R.string.aml_tip_err_try_again));
            return;
        }


        // Disabled before the call so a second tap cannot send the post twice; both onSuccess and
        // onFailure enable it again.
        releaseButton.setEnabled(false);
        showLoading(getString(R.string.aml_str_release_ing),false);
        // The session id and the current time in milliseconds, as a string, go along with the text
        // part, the extra fields and the file parts.
        ApiClient.request(ApiClient.getService().releaseStatus(UserSession.getSessionId(),System.currentTimeMillis()+"" , params, aMap, parts), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
            @Override
            public void onSuccess(@NonNull ResultEntity ResultEntity) {
                getReleaseButton(ReleaseNewsActivity.this).setEnabled(true);

                hideLoading();
                AppUtils.showToast(getString(R.string.aml_str_release_success));
                // On success the whole static draft is cleared before the screen finishes, and the
                // string event "REFRESH_STATUS_NEWS" is posted on EventBus for any subscriber that
                // reloads the post list.
                content = null;
                setAddress(null);
                mediaList.clear();
                finish();
                EventBus.getDefault().post("REFRESH_STATUS_NEWS");
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(String exception) {
                super.onFailure(exception);
                // On failure the draft is left untouched, so the user can retry with the same
                // content.
                getReleaseButton(ReleaseNewsActivity.this).setEnabled(true);
                hideLoading();
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(recyclerView);
        // cleanUpCache deletes picker temp files only when no media remain, so a saved draft keeps
        // the files it still points to.
        cleanUpCache();// 清除缓存
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same save-or-discard prompt as the title bar's back region;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        refreshSetDefaultAddress();
        updateMediaGrid();
        contentEditText.setText(content);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 媒体选择回调
        if (mediaPicker != null) {
            // Forwarded whatever the request code is, before the address check below.
            mediaPicker.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
        // 我的地址选择回调
        if (requestCode == 5 && resultCode == 5) {
            address = (AddressBean) data.getSerializableExtra("addressBean");
            refreshSetDefaultAddress();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限获取后重新弹出媒体选择
        if (PermissionHelper.onRequestPermissionsResult(getActivity(), permissions, grantResults, false)
                && (requestCode == 2 || requestCode == 3 || requestCode == 4)) {
            showMediaChooser();
        }
    }

    /**
     * 分享媒体到发布页，只接受同一类型（图片最多9张，视频1个）
     */
    public static void shareMedia(Activity activity, MediaBean... beans) {
        // Accepts media only when the draft holds none. The first non-null bean sets the kind
        // (picture gives TYPE_PICTURE, anything else TYPE_VIDEO). Each later bean must match the
        // first item's getType and fit under the cap of 9 pictures or 1 video. Otherwise a toast
        // is shown and the loop stops, keeping what was already added. Three pictures are all
        // added; a video followed by a picture keeps only the video.
        if (beans != null && beans.length > 0) {
            if (mediaList.isEmpty()) {
                for (int i = 0; i < beans.length; i++) {
                    if (beans[i] != null) {
                        boolean empty = mediaList.isEmpty();
                        int type = TYPE_VIDEO;
                        if (!empty) {
                            if (mediaList.get(0) == null || !mediaList.get(0).isPicture() && !mediaList.get(0).isVideo()
                                    || mediaList.get(0).getType() != beans[i].getType()
                                    || mediaList.size() >= (mediaList.get(0).isPicture() ? 9 : 1)) {
                                AppUtils.showToast("\u5206\u4eab\u90e8\u5206\u53c2\u6570\u6216\u7c7b\u578b\u4e0d\u5339\u914d\uff01");
                                break;
                            }
                            if (mediaList.get(0).isPicture()) {
                                type = TYPE_PICTURE;
                            }
                            mediaType = type;
                            mediaList.add(beans[i]);
                        } else {
                            if (beans[i].isPicture()) {
                                type = TYPE_PICTURE;
                            }
                            mediaType = type;
                            mediaList.add(beans[i]);
                        }
                    }
                }
            } else {
                // A draft that already has media blocks the share, and the check below then opens
                // that draft instead.
                AppUtils.showToast("\u4f60\u6709\u4fdd\u7559\u7684\u52a8\u6001\u672a\u53d1\u5e03\u54e6\uff01\u5148\u53d1\u5e03\u4e86\u518d\u5206\u4eab\u5427\uff01");
            }
        }
        // When anything is in the draft, pickMedia sees it through hasDraft and opens the compose
        // screen directly.
        if (mediaList.isEmpty()) {
            AppUtils.showToast("\u6ca1\u6709\u4e1c\u897f\u53ef\u5206\u4eab\u54e6\uff01");
        } else {
            pickMedia(activity);
        }
    }

    /**
     * With a draft present, the screen opens on it without opening a picker. Otherwise a dialog
     * offers four routes, each mapped to startMediaSelect: gallery pictures, gallery video, camera
     * photo and video recording.
     */
    public static void pickMedia(Activity activity) {
        if (hasDraft()) {
            startReleaseNews(activity, mediaType);
            return;
        }
        new ShareListDialog(activity).setSdPictureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMediaSelect(activity, TYPE_PICTURE, true);
            }
        }).setSdVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMediaSelect(activity, TYPE_VIDEO, true);
            }
        }).setCameraListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMediaSelect(activity, TYPE_PICTURE, false);
            }
        }).setVideoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMediaSelect(activity, TYPE_VIDEO, false);
            }
        }).show();
    }

    public static void startMediaSelect(Activity activity, int flag, boolean isSelect) {
        // The "flag" and "isSelect" extras are read by initViews, which sets mediaType and then
        // opens the picker at once.
        Intent intent = new Intent();
        intent.setClass(activity, ReleaseNewsActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("isSelect", isSelect);
        activity.startActivity(intent);
    }

    public static void startReleaseNews(Activity activity, int flag) {
        // No "isSelect" extra is added, so no picker opens automatically.
        Intent intent = new Intent();
        intent.setClass(activity, ReleaseNewsActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }


    /**
     * 判断是否存在草稿
     */
    public static boolean hasDraft() {
        // A draft means non-empty text or at least one media item; an address alone does not
        // count.
        return !TextUtils.isEmpty(content)
                || !mediaList.isEmpty();
    }

    /**
     * 更新媒体窗格
     */
    private void updateMediaGrid() {
        // The grid has three columns and is built once; later calls only change the add tile and
        // refresh.
        if (mediaAdapter == null) {

            mediaAdapter = new MediaAdapter(this, getActivity(), R.layout.item_pictrue_list, mediaList);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            recyclerView.setAdapter(mediaAdapter);
        }
        // && binds tighter than ||, so the add tile is removed for one video or for nine items of
        // any kind. Five pictures keep the tile; nine remove it.
        if (mediaType == TYPE_VIDEO && mediaList.size() >= 1 || mediaList.size() >= 9) {
            mediaAdapter.clearExtra();
        } else {
            // The add tile reuses the item layout: its image is replaced with the add icon, and
            // tapping it opens the media chooser.
            mediaAdapter.setAddItemListener(R.layout.item_pictrue_list, new BaseMultiTypeAdapter.OnAddClickListener() {
                @Override
                public void onItemClick(View viewContent, int position) {
                    ImageView imageView = (ImageView) viewContent.findViewById(R.id.imgPortrait);
                    imageView.setImageResource(R.mipmap.icon_release_add);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMediaChooser();
                        }
                    });
                }
            });

        }
        mediaAdapter.notifyDataSetChanged();
    }

    private void showMediaPicker(boolean isSelect) {
        if (mediaPicker == null) {
            // The callback ignores an empty result. The first bean's type decides the kind: 0
            // means pictures and 1 means video; results of any other type are not added. The grid
            // is redrawn afterwards.
            mediaPicker = new MediaPickerHelper(getActivity(), new MediaPickerHelper.OnMediaSelectedListener() {
                @Override
                public void onMediaSelected(List<MediaBean> beanList) {
                    hideLoading();
                    if (beanList.isEmpty()) {
                        return;
                    }
                    if (beanList.get(0).getType() == 0) {
                        mediaList.addAll(beanList);
                        mediaType = ReleaseNewsActivity.TYPE_PICTURE;
                    } else if (beanList.get(0).getType() == 1) {
                        mediaList.addAll(beanList);
                        mediaType = ReleaseNewsActivity.TYPE_VIDEO;
                    }
                    refreshMediaViews(ReleaseNewsActivity.this);
                }
            });
        }
        if (isSelect) {
            // Remaining slots: with four pictures chosen, pictureNum is 5 and videoNum is -3
            // before the kind check below sets videoNum to 0. With an empty draft and TYPE_NONE,
            // both 9 and 1 stay allowed.
            int pictureNum = 9 - mediaList.size();
            int videoNum = 1 - mediaList.size();

            //选过自己的媒体类型，则屏蔽掉另一类型【不可同时发布图片和视频】
            if (!mediaList.isEmpty()) {
                if (mediaList.get(0).getType() == 0) {
                    mediaType = ReleaseNewsActivity.TYPE_PICTURE;
                } else if (mediaList.get(0).getType() == 1) {
                    mediaType = ReleaseNewsActivity.TYPE_VIDEO;
                }
            }

            //隐藏不能发布的媒体类型 依据mediaType
            if (mediaType == ReleaseNewsActivity.TYPE_PICTURE) {
                videoNum = 0;
            } else if (mediaType == ReleaseNewsActivity.TYPE_VIDEO) {
                pictureNum = 0;
            }
            mediaPicker.getChooseOptions()
                    .setMaxImageCount(pictureNum)
                    .setMaxVideoCount(videoNum);
            mediaPicker.chooseImage();
        } else {
            // Camera mode captures by mediaType alone; with TYPE_NONE neither capture starts.
            if (mediaType == ReleaseNewsActivity.TYPE_PICTURE) {
                mediaPicker.takePicture();
            } else if (mediaType == ReleaseNewsActivity.TYPE_VIDEO) {
                mediaPicker.recordVideo();
            }
        }
    }

    /**
     * A static wrapper that lets nested listener classes reach the private grid refresh.
     */
    public static void refreshMediaViews(ReleaseNewsActivity that) {
        that.updateMediaGrid();
    }

    /**
     * 选图片和视频
     */
    public static void openMediaPicker(ReleaseNewsActivity releaseNewsActivity, boolean isSelect) {
        // Static bridge that lets anonymous click listeners call the private picker setup.
        releaseNewsActivity.showMediaPicker(isSelect);
    }

    private void confirmExit() {
        // An empty text and media draft closes at once, even if an address is set. Otherwise the
        // save button finishes with the static draft kept for next time, and the give-up button
        // clears text, address and media before finishing.
        if (TextUtils.isEmpty(content) && mediaList.isEmpty()) {
            finish();
            return;
        }
        new SureEditDialog(getActivity())
                .setTitleText(getString(R.string.aml_tip_tip))
                .setMessageText(getString(R.string.aml_str_save_edit_tip))
                .setSureButton(getString(R.string.aml_str_save), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .setCancelButton(getString(R.string.aml_str_give_up), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        content=null;
                        setAddress(null);
                        mediaList.clear();
                        finish();
                    }
                }).show();
    }

    /**
     * 选择媒体
     */
    public static void openMediaChooser(ReleaseNewsActivity releaseNewsActivity) {
        releaseNewsActivity.showMediaChooser();
    }

    /**
     * 选择媒体
     */
    private void showMediaChooser() {
        // Items follow the draft. With pictures present it offers gallery photos and taking a
        // photo; with a video present it offers gallery video and recording. With an empty draft
        // it offers all four, each setting mediaType before the picker opens.
        ChooseListDialog dialog = new ChooseListDialog(getActivity());
        if (!mediaList.isEmpty() && mediaType == TYPE_PICTURE) {
            dialog.addItem(getString(R.string.aml_str_photo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMediaPicker(ReleaseNewsActivity.this, true);
                }
            });
        } else if (!mediaList.isEmpty() && mediaType == TYPE_VIDEO) {
            dialog.addItem(getString(R.string.aml_str_video), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMediaPicker(ReleaseNewsActivity.this, true);
                }
            });
        } else {

            dialog.addItem(getString(R.string.aml_str_photo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaType = TYPE_PICTURE;
                    openMediaPicker(ReleaseNewsActivity.this, true);
                }
            });
            dialog.addItem(getString(R.string.aml_str_video), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaType = TYPE_VIDEO;
                    openMediaPicker(ReleaseNewsActivity.this, true);
                }
            });
        }
        if (mediaList.isEmpty() || mediaType == TYPE_PICTURE) {
            dialog.addItem(getString(R.string.aml_str_take_photo), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaType = TYPE_PICTURE;
                    openMediaPicker(ReleaseNewsActivity.this, false);
                }
            });
        }

        if (mediaList.isEmpty() || mediaType == TYPE_VIDEO) {
            dialog.addItem(getString(R.string.aml_str_take_video), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mediaType = TYPE_VIDEO;
                    openMediaPicker(ReleaseNewsActivity.this, false);
                }
            });
        }

        dialog.show();
    }

    /**
     * Deletes temp files on a background thread, and only when the draft holds no media.
     */
    public static void cleanUpCache() {
        if (mediaList == null || mediaList.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MediaPickerHelper.clearTempFiles();
                }
            }).start();
        }
    }

    /**
     * Static accessors like this one expose private views to the anonymous watcher and the API
     * callback.
     */
    public static EditText getContentEditText(ReleaseNewsActivity that) {
        return that.contentEditText;
    }

    public static TextView getCountText(ReleaseNewsActivity that) {
        return that.countText;
    }

    public static Activity hostActivity(ReleaseNewsActivity that) {
        return that.getActivity();
    }

    /**
     * Returns the value just stored, so callers can clear the draft's address in one expression.
     */
    public static AddressBean setAddress(AddressBean addressBean) {
        address = addressBean;
        return address;
    }

    public static TextView getReleaseButton(ReleaseNewsActivity that) {
        return that.releaseButton;
    }

    /**
     * Gives the same host activity as hostActivity; the preview listener uses it to start the
     * image viewer.
     */
    public static Activity activityOf(ReleaseNewsActivity that) {
        return that.getActivity();
    }

    public static Activity videoActivity(ReleaseNewsActivity releaseNewsActivity) {
        // Same host activity again, used when launching the video player.
        return releaseNewsActivity.getActivity();
    }

    /**
     * 媒体适配器
     */
    public static class MediaAdapter extends BaseMultiTypeAdapter<MediaBean> { 

        /**
         * Holds the compose screen so item listeners can reach its resources and refresh its grid.
         */
        public final ReleaseNewsActivity activity; 

        public MediaAdapter(ReleaseNewsActivity releaseNewsActivity, Context context, int layoutId, List datas) {
            super(context, layoutId, datas);
            this.activity = releaseNewsActivity;
        }

        public static Context getAdapterContext(MediaAdapter adapter) {
            // Returns the context the adapter was built with; updateMediaGrid passes
            // getActivity(), which lets the preview listener cast it to Activity.
            return adapter.context;
        }

        /**
         * Every item shows a delete button and a preview action; the cover is loaded only when its
         * path is non-empty, and for a video that is its cover image.
         */
        @Override 
        public void bindItem(View viewContent, final MediaBean item) {

            viewContent.findViewById(R.id.imgDelete).setVisibility(View.VISIBLE);
            viewContent.findViewById(R.id.imgDelete).setOnClickListener(new DeleteMediaListener(this, item));
            ImageView imageView = (ImageView) viewContent.findViewById(R.id.imgPortrait);
            if (!TextUtils.isEmpty(item.getCover())) {
                AppUtils.loadRoundedImage(ReleaseNewsActivity.hostActivity(activity), imageView, item.getCover());
            }
            viewContent.setOnClickListener(new PreviewMediaListener(this, item, imageView));
        }

    /**
     * 删除选择的图片/视频
     */
    public static class DeleteMediaListener implements View.OnClickListener { 

            /**
             * Removal finds the bean by equality in the shared static list.
             */
            public final MediaAdapter adapter; 
            public final MediaBean bean; 

            public DeleteMediaListener(MediaAdapter adapter, MediaBean item) { this.adapter = adapter; this.bean = item; }

            @Override 
            public void onClick(View v) { 
                ReleaseNewsActivity.mediaList.remove(bean);
                if (ReleaseNewsActivity.mediaList.isEmpty()) {
                    // An emptied draft returns to TYPE_NONE, so the chooser offers both pictures
                    // and video again.
                    ReleaseNewsActivity.mediaType = ReleaseNewsActivity.TYPE_NONE;
                }
                ReleaseNewsActivity.refreshMediaViews(adapter.activity);
            }
        }

    /**
     * 预览选择的图片/视频
     */
    public static class PreviewMediaListener implements View.OnClickListener { 

            /**
             * A type 0 bean opens the image viewer with a shared-element transition on the
             * thumbnail, and a type 1 bean opens the video player with its path and cover.
             */
            public final MediaAdapter adapter; 
            public final MediaBean bean; 
            public final ImageView imageView; 

            public PreviewMediaListener(MediaAdapter adapter, MediaBean item, ImageView imageView) {
                this.adapter = adapter;
                bean = item;
                this.imageView = imageView;
            }

            @Override 
            public void onClick(View v) {
                // Quick repeated taps are ignored so the viewer does not open twice.
                if (DeviceUtils.isFastClick()) {
                    return;
                }
                if (bean.getType() == 0) {
                    ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            (Activity) MediaAdapter.getAdapterContext(adapter),
                            new Pair<View, String>(imageView, "imgPortrait0")
                    );
                    Bundle optionsBundle = activityOptionsCompat.toBundle();
                    if (!TextUtils.isEmpty(bean.getCover())) {
                        PublicPageImageActivity.start(ReleaseNewsActivity.activityOf(adapter.activity), bean.getCover(), optionsBundle);
                    } else {
                        // A missing cover path shows the no-file toast instead of opening the
                        // viewer.
                        AppUtils.showToast(adapter.activity.getString(R.string.aml_tip_no_file));

                    }
                } else if (bean.getType() == 1) {
                    if (!TextUtils.isEmpty(bean.getVideoPath())) {
                        PublicVideoActivity.launch(ReleaseNewsActivity.videoActivity(adapter.activity), bean.getVideoPath(), bean.getCover());
                    } else {
                        // A missing video path likewise shows the no-file toast.
                        AppUtils.showToast(adapter.activity.getString(R.string.aml_tip_no_file));
                    }
                }
            }
        }
    }
}
