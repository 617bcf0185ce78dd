/*
 * Screen for reporting another user. It reads the reported user's id from the launching intent. It
 * shows a two-column list of reasons, with one entry kept selected, and a four-column grid of up
 * to 7 attached pictures taken from a picker or the camera. The shared picturePaths list is read
 * by the picture adapter, the delete listener and the upload, so each change to it is followed by
 * notifyDataSetChanged. Submitting needs a reason and non-empty detail text. Pictures and texts go
 * out in one multipart request, and if the block box is checked, a second request adds the user to
 * the block list before the screen closes.
 */
package com.example.moliao.activity;

import app.dialog.ChoosePhotoDialog;

import app.adapter2.BaseMultiTypeAdapter;

import app.permission.PermissionHelper;

import aaccab.MediaPickerHelper;

import app.api.ApiClient;

import app.session.UserSession;

import app.AppUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.bean.ReasonBean;
import com.example.moliao.model.moliao.ResultEntity;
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

public class ReportActivity extends BaseAppCompatActivity  {
    private EditText reasonInput;
    private RecyclerView reasonRecyclerView, pictureRecyclerView;
    private CheckBox blackCheckBox;
    private BaseMultiTypeAdapter<ReasonBean> reasonAdapter;
    private List<ReasonBean> reasons = new ArrayList<>();
    private BaseMultiTypeAdapter<String> pictureAdapter;
    private List<String> picturePaths = new ArrayList<>();
    public static final String[] MEDIA_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] STORAGE_PERMISSIONS = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private String userId = ""; //被举报的用户Id
    /**
     * Created on the first tap of the add tile and reused after that, so its two listeners are
     * attached only once.
     */
    private ChoosePhotoDialog pictureMenu;

    /**
     * Gives the listener classes access to the private list; they change the returned list
     * directly and then refresh the adapter.
     */
    public static List getPicturePaths(ReportActivity activity) {
        return activity.picturePaths;
    }

    public static BaseMultiTypeAdapter getPictureAdapter(ReportActivity activity) {
        return activity.pictureAdapter;
    }

    /**
     * Both helpers return the same thing: the given activity's getActivity() result.
     */
    public static Activity activityForAdapter(ReportActivity activity) {
        return activity.getActivity();
    }

    public static Activity getActivity(ReportActivity activity) {
        return activity.getActivity();
    }

    /**
     * The adapter is built on picturePaths itself, so the grid changes by editing that list and
     * calling notifyDataSetChanged. The add tile uses the same item layout, registered through
     * setAddItemListener. Its delete icon is hidden and the icon_take_video image is drawn in
     * place of a picture.
     */
    private void setupPictureGrid() {
        pictureAdapter = new ReportPictureAdapter(this,getActivity(), R.layout.item_pictures_report, picturePaths);
        pictureAdapter.setAddItemListener(R.layout.item_pictures_report, new BaseMultiTypeAdapter.OnAddClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final ImageView icon = (ImageView) view.findViewById(R.id.imgPortrait);
                final ImageView delete = (ImageView) view.findViewById(R.id.imgDelete);
                delete.setVisibility(View.GONE);
                AppUtils.loadRectangleImage(getActivity(), icon, R.mipmap.icon_take_video);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Seven is the cap on attached pictures; pickPhotos and the selection
                        // callback apply the same limit.
                        if (picturePaths.size() >= 7) {
                            AppUtils.showToast(getString(R.string.aml_tip_max_photo_length));
                            return;
                        }
                        if (pictureMenu == null) {
                            pictureMenu = new ChoosePhotoDialog(getActivity());
                            pictureMenu.setOnSdCardClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pickPhotos();
                                }
                            });
                            pictureMenu.setOnCameraClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    takePhoto();
                                }
                            });
                        }
                        pictureMenu.show();
                    }
                });
            }
        });
        // Four pictures per row.
        pictureRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        pictureRecyclerView.setAdapter(pictureAdapter);
    }

    private void takePhoto() {
        getMediaChooser().takePicture();
    }

    /**
     * Limits the picker to the free slots. For example, with 3 pictures attached it allows 7 - 3 =
     * 4 more. Media type 0 is the same value the selection callback treats as an image.
     */
    private void pickPhotos() {
        int availablePicCount = 7 - picturePaths.size();
        getMediaChooser().getChooseOptions().setMaxCount(availablePicCount).setMediaType(0);
        getMediaChooser().chooseImage();
    }

    private MediaPickerHelper mediaChooser;

    /**
     * Built lazily with a callback that appends the chosen images to picturePaths;
     * onActivityResult forwards results to it only once it exists.
     */
    private MediaPickerHelper getMediaChooser() {
        if (mediaChooser == null) {
            mediaChooser = new MediaPickerHelper(getActivity(), new MediaPickerHelper.OnMediaSelectedListener() {
                @Override
                public void onMediaSelected(List<MediaBean> mediaBeanList) {
                    // A null or empty selection returns early, leaving the list and the grid
                    // untouched.
                    if (mediaBeanList == null || mediaBeanList.isEmpty()) {
                        return;
                    }
                    for (int i = 0; i < mediaBeanList.size(); i++) {
                        MediaBean mediaBean = mediaBeanList.get(i);
                        // type 0 is an image
                        if (mediaBean.getType() == 0) {
                            // Checked per item so the list never grows past 7, even if more images
                            // come back than there were free slots; once full, a toast is shown
                            // and the rest are dropped.
                            if (picturePaths.size() >= 7) {
                                AppUtils.showToast(getString(R.string.aml_str_max_choose_photo));
                                break;
                            }
                            // The cover value is stored as the path; uploadReport later opens it
                            // as a File.
                            picturePaths.add(mediaBeanList.get(i).getCover());
                        }
                    }
                    pictureAdapter.notifyDataSetChanged();
                }
            });
        }
        return mediaChooser;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_report;
    }

    /**
     * The id travels in the "userId" extra, which initViews requires to be non-empty.
     */
    public static void start(Activity activity, final String userId) {
        Intent intent = new Intent();
        intent.setClass(activity, ReportActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText(getString(R.string.aml_title_report));
        setStatusBar(true, R.color.transparent_base);
        userId = getIntent().getStringExtra("userId");
        // A missing or empty id shows a parameter error and closes the screen before any view is
        // wired up.
        if (TextUtils.isEmpty(userId)) {
            AppUtils.showParamErrorToast();
            finish();
            return;
        }
        reasonInput = findViewById(R.id.etReason);
        blackCheckBox = findViewById(R.id.cbBlack);
        reasonRecyclerView = findViewById(R.id.recyclerView);
        pictureRecyclerView = findViewById(R.id.recyclerView1);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The first reason starts selected, and each later tap moves the selection instead of
        // toggling it, so one reason is always chosen.
        ReasonBean reasonBean1 = new ReasonBean(getString(R.string.aml_str_reason_data_err));
        reasonBean1.setSeclect(true);
        reasons.add(reasonBean1);
        reasons.add(new ReasonBean(getString(R.string.aml_str_reason_personal_attack)));
        reasons.add(new ReasonBean(getString(R.string.aml_str_reason_political_speech)));
        reasons.add(new ReasonBean(getString(R.string.aml_str_reason_vulgar_pornography)));
        reasons.add(new ReasonBean(getString(R.string.aml_str_reason_other)));

        setupReasonList();
        // Both setups need the RecyclerViews that initViews looked up before calling initData.
        setupPictureGrid();
    }

    private void setupReasonList() {
        reasonAdapter = new BaseMultiTypeAdapter<ReasonBean>(getActivity(),R.layout.item_report_reason1_list, reasons) {
            @Override
            public void bindItem(View view, final ReasonBean reasonBean) {
                TextView title = (TextView) view.findViewById(R.id.tvValue);
                // The chosen state is shown through setSelected, so the item layout's selected
                // styling marks the current reason.
                title.setSelected(reasonBean.isSeclect());
                title.setText(reasonBean.getValue());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //先处理选中状态
                        for (int i = 0; i < reasons.size(); i++) {
                            reasons.get(i).setSeclect(false);
                        }
                        reasonBean.setSeclect(true);
                        // A full refresh is needed because the row that was selected before also
                        // changes.
                        reasonAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        reasonRecyclerView.setLayoutManager(layoutManager);
        reasonRecyclerView.setAdapter(reasonAdapter);
    }

    @Override
    public void noFastClick(View view) {
        super.noFastClick(view);
        switch (view.getId()) {
            case R.id.tvSubmit:
                // The first selected reason's text is taken; with single selection, that is the
                // chosen one.
                String reason = "";
                for (int i = 0; i < reasons.size(); i++) {
                    if (reasons.get(i).isSeclect()) {
                        reason = reasons.get(i).getValue();
                        break;
                    }
                }
                if (TextUtils.isEmpty(reason)) {
                    AppUtils.showToast(getString(R.string.aml_tip_choose_report_tip));
                    return;
                }
                // The text is trimmed, so input made only of whitespace counts as empty.
                String reasonDetail = reasonInput.getText().toString().trim();
                if (TextUtils.isEmpty(reasonDetail)) {
                    AppUtils.showToast(getString(R.string.aml_tip_input_reason));
                    return;
                }
                uploadReport(userId, reason, reasonDetail);
                break;
        }
    }

    /**
     * Each picture becomes a "mediaFile" form part with a URL-encoded file name. The reason and
     * the detail go as text/plain parts, and the reported id is sent as an integer in a separate
     * map. The loading dialog stays up until the final outcome: it is hidden on failure, on plain
     * success, or by submitReport when blocking.
     */
    private void uploadReport(String reportUserId, String reason, String reasonDetail) {
        // The current time in milliseconds, as a string, is sent as the request tag.
        String tag = "" + System.currentTimeMillis();
        String sessionId = UserSession.getSessionId();
        List<MultipartBody.Part> mFiles = new ArrayList<>();
        for (int i = 0; i < picturePaths.size(); i++) {
            File file = new File(picturePaths.get(i));
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("mediaFile", Uri.encode(file.getName()), requestBody);
            mFiles.add(part);
        }
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody reasonRequestBody = RequestBody.create(MediaType.parse("text/plain"), reason);
        params.put("reason", reasonRequestBody);
        RequestBody reasonDetailRequestBody = RequestBody.create(MediaType.parse("text/plain"), reasonDetail);
        params.put("reasonDetail", reasonDetailRequestBody);
        Map<String, Object> param = new HashMap<>();
        // The id must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        param.put("reportUserId", Integer.parseInt(reportUserId));
        showLoading(getString(R.string.aml_str_photo_update_ing));
        ApiClient.request(ApiClient.getService().saveReport(sessionId, tag, params, param, mFiles), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull ResultEntity resultEntity) {
                // When blocking, the loading dialog is left showing; submitReport hides it and
                // closes the screen.
                if (blackCheckBox.isChecked()) {
                    submitReport();
                } else {
                    AppUtils.showToast(getString(R.string.aml_str_report_success));
                    hideLoading();
                    finish();
                }
            }
        });
    }

    /**
     * Runs only after the report has been saved. On failure it only hides the loading, so the
     * screen stays open with the report already sent.
     */
    private void submitReport() {
        ApiClient.request(ApiClient.getService().saveBlack(userId), new ApiClient.ApiCallback<ResultEntity>(true) {
            @Override
            public void onFailure(String errorMsg) {
                super.onFailure(errorMsg);
                hideLoading();
            }

            @Override
            public void onSuccess(@NonNull ResultEntity resultEntity) {
                hideLoading();
                AppUtils.showToast(getString(R.string.aml_str_report_black_success));
                finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser exists only after the add tile's menu has been used; before that, results
        // are not forwarded.
        if (mediaChooser != null)
            mediaChooser.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.clearViews(pictureRecyclerView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When PermissionHelper reports the grant as handled, request code 2 reruns pickPhotos and
        // code 3 reruns takePhoto.
        if (PermissionHelper.onRequestPermissionsResult(getActivity(), permissions, grantResults, false)) {
            if (requestCode == 2) {
                pickPhotos();
            } else if (requestCode == 3) {
                takePhoto();
            }
        }
    }

    @Override
    public void handleMessage(String action) {

    }
}
