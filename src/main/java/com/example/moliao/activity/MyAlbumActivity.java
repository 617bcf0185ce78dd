/*
 * Shows the user's album in a three-column grid and keeps it in step with the server. Images
 * picked from the gallery are added at once as placeholder items with pro set to 1, shown under a
 * progress overlay, then sent as a multipart upload, after which the grid is refreshed. Deleting
 * asks for confirmation, calls the server and then removes the item locally. The refreshLocal flag
 * links the picker to loadAlbumList: while set, the next first-page load redisplays the items
 * already in memory instead of fetching. After each server load or local removal the list is
 * handed to the session's user data, and leaving by back key or the left nav area sets result code
 * 10.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;
import app.dialog.SureEditDialog;
import app.log.DeviceUtils;
import aaccab.MediaPickerHelper;
import app.session.UserSession;
import app.util.PromoManager;

import android.app.Activity;
import android.content.Intent;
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
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.AlbumEntity;
import com.example.moliao.model.moliao.AlbumListEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;
import com.vd.mediaz.activity.PublicPageImageActivity;
import com.vd.mediaz.bean.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 我的相册
 *
 */
public class MyAlbumActivity extends BaseAppCompatActivity {

    private RecyclerViewz<AlbumListEntity.DataBean> albumList;
    /**
     * Set to true after placeholders are added and back to false by loadAlbumList once it has
     * redisplayed the in-memory items; setRefreshLocal also writes it.
     */
    private boolean refreshLocal = false;//本地更新

    @Override
    public void handleMessage(String message) {}

    @Override
    public void initViews(Bundle savedInstanceState) {
        setTitleText("我的相册");
        setStatusBar(true,R.color.transparent_base);
        tvUpdate = findViewById(R.id.tvUpdate);
        albumList = findViewById(R.id.recyclerViewz);
        // The refresh listener is installed here, before the first refresh on the next line.
        initRecyclerView();
        albumList.refreshFirstPage();
        tvUpdate.setOnClickListener(this);
        findViewById(R.id.nav_left_region).setOnClickListener(this);
    }
    /**
     * Static forwarders that take the activity as an argument and return its field or call its
     * private method; the inner callbacks below go through them. The four Activity-returning ones
     * all return the same getActivity().
     */
    public static RecyclerViewz getAlbumView(MyAlbumActivity myAlbumActivity) {
        return myAlbumActivity.albumList;
    }
    public static void loadAlbumPage(MyAlbumActivity myAlbumActivity, int page) {
        myAlbumActivity.loadAlbumList(page);
    }
    public static Activity getTransitionActivity(MyAlbumActivity myAlbumActivity) {
        return myAlbumActivity.getActivity();
    }
    public static Activity getPreviewActivity(MyAlbumActivity myAlbumActivity) {
        return myAlbumActivity.getActivity();
    }
    public static Activity getGlideActivity(MyAlbumActivity myAlbumActivity) {
        return myAlbumActivity.getActivity();
    }
    public static Activity getGlideOriginalActivity(MyAlbumActivity myAlbumActivity) {
        return myAlbumActivity.getActivity();
    }
    public static void uploadImagesFor(MyAlbumActivity myAlbumActivity, List list) {
        myAlbumActivity.uploadImages(list);
    }


    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        // Clicks on tvUpdate and nav_left_region arrive here because initViews registers the
        // activity as their click listener.
        switch (v.getId()) {
            //上传图片
            case R.id.tvUpdate:
                openImagePicker();
                break;
            //左侧栏
            case R.id.nav_left_region:
                finishWithResult();
                break;
        }
    }

    /**
     * 监听返回、后退键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按了返回键但没有消费则退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishing with result 10 happens here; returning false leaves the key event
            // unconsumed.
            finishWithResult();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    //关闭返回刷新页面
    private void finishWithResult() {
        Intent intent = new Intent();
        // Result code 10 with an empty intent; callers act on the code alone.
        setResult(10, intent);
        finish();
    }

    /**
     * 启动相册页面
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, MyAlbumActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    //上传按钮标签
    private TextView tvUpdate;

    /**
     * 相册图库选择器
     */
    public static final int MAX_PICK_COUNT = 9;
    private MediaPickerHelper imagePicker;

    private void openImagePicker() {
        if(imagePicker == null){
            imagePicker = new MediaPickerHelper(getActivity(), new MediaPickerHelper.OnMediaSelectedListener() {
                @Override
                public void onMediaSelected(List<MediaBean> list) {
                    if(list != null && !list.isEmpty()){
                        //保存临时新数据
                        for (int i = 0; i < list.size(); i++) {
                            // Only media of type 0 become placeholders, built from the picked
                            // item's cover path; uploadImages applies the same type filter.
                            if(list.get(i).getType()==0){
                                AlbumListEntity.DataBean dataBean = new AlbumListEntity.DataBean(list.get(i).getCover());
                                // pro 1 makes the bind code show the overlay and progress bar and
                                // hide the delete button.
                                dataBean.setPro(1);
                                getAlbumView(MyAlbumActivity.this).getDataList().add(dataBean);
                            }
                        }
                        refreshLocal = true;
                        //刷新显示
                        getAlbumView(MyAlbumActivity.this).refreshFirstPage();
                        //开始上传图片
                        uploadImages(list);
                    }
                }
            });
        }
        // The limit counts every item in the list, placeholders included; with 4 items the picker
        // allows up to 5 more, and at 9 or more only the toast is shown.
        if(albumList.getDataList().size()<9) {
            imagePicker.getChooseOptions().setMediaType(0).setMaxCount(MAX_PICK_COUNT - albumList.getDataList().size());
            imagePicker.chooseImage();
        }else {
            AppUtils.showToast("暂时只支持上传9张照片呢");
        }
    }

    public static void showDeleteDialogFor(MyAlbumActivity myAlbumActivity, int mediaId, int position) {
        myAlbumActivity.showDeleteDialog(mediaId, position);
    }

    public static void deleteItemFor(MyAlbumActivity myAlbumActivity, int mediaId, int position) {
        myAlbumActivity.deleteItem(mediaId, position);
    }

    private SureEditDialog deleteDialog;
    //删除图片
    private void deleteItem(int id,int position) {
        // On failure the grid reloads. On success a position below 1 also reloads the first page,
        // an in-range position is removed locally, and an out-of-range position changes nothing.
        ApiClient.request(ApiClient.getService().deleteAlbumMedia(id), new ApiClient.ApiCallback<ResultEntity>(getActivity()) {
            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                //刷新界面
                getAlbumView(MyAlbumActivity.this).refreshFirstPage();
            }

            @Override
            public void onSuccess(@NonNull ResultEntity bean) {
                if(position<1){
                    //刷新界面
                    getAlbumView(MyAlbumActivity.this).refreshFirstPage();
                } else if(position<getAlbumView(MyAlbumActivity.this).getDataList().size()) {
                    getAlbumView(MyAlbumActivity.this).getDataList().remove(position);
                    getAlbumView(MyAlbumActivity.this).getAdapterz().notifyItemRemoved(position);// 通知删除
                    // Items after the removed one must rebind because their click listeners
                    // captured their old position; removing index 3 from 6 items rebinds from 3 to
                    // the new count.
                    getAlbumView(MyAlbumActivity.this).getAdapterz().notifyItemRangeChanged(position, getAlbumView(MyAlbumActivity.this).getAdapterz().getItemCount());
                    saveAlbumsFor(MyAlbumActivity.this);
                }
            }
        });
    }
    public static void saveAlbumsFor(MyAlbumActivity myAlbumActivity) {
        myAlbumActivity.saveAlbumsToUser();
    }
    /**
     * Sets the flag and returns the same value it was given.
     */
    public static boolean setRefreshLocal(MyAlbumActivity myAlbumActivity, boolean b) {
        myAlbumActivity.refreshLocal = b;
        return b;
    }

    private void initRecyclerView() {
        // Binds each cell: the thumbnail uses litimg when present and falls back to the original
        // image.
        albumList.setupAdapter(R.layout.item_pictures_item, new GridLayoutManager(getActivity(), 3), new RecyclerViewz.ItemListener<AlbumListEntity.DataBean>() {
            @Override
            public void onItemClick(View v, AlbumListEntity.DataBean bean, int position) {
                ImageView imgPortrait = v.findViewById(R.id.imgPortrait);
                ImageView imgDelete = v.findViewById(R.id.imgDelete);
                ProgressBar proBar = v.findViewById(R.id.proBar);
                TextView tvAgain = v.findViewById(R.id.tvAgain);
                View layoutFront = v.findViewById(R.id.layoutFront);
                if(!TextUtils.isEmpty(bean.getLitimg())){
                    AppUtils.loadRoundedImage(getGlideActivity(MyAlbumActivity.this), imgPortrait, bean.getLitimg());
                }else {
                    AppUtils.loadRoundedImage(getGlideOriginalActivity(MyAlbumActivity.this), imgPortrait, bean.getOriginal());
                }
                // pro 0 marks an uploaded item, which gets preview and delete handlers; any other
                // value shows the upload overlay with no handlers attached in this branch.
                if(bean.getPro()==0){
                    layoutFront.setVisibility(View.GONE);
                    tvAgain.setVisibility(View.GONE);
                    proBar.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.VISIBLE);
                    imgPortrait.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //快速点击限制
                            if (DeviceUtils.isFastClick()) return;
                            //队列用于解析需要传递过去的图片地址
                            ArrayList<CharSequence> imageUrls = new ArrayList<>();
                            // The preview receives the original URL of every item in the list, in
                            // list order, and opens at this item's position.
                            for (int i = 0; i < MyAlbumActivity.getAlbumView(MyAlbumActivity.this).getDataList().size(); i++) {
                                imageUrls.add(((AlbumListEntity.DataBean) MyAlbumActivity.getAlbumView(MyAlbumActivity.this).getDataList().get(i)).getOriginal());
                            }
                            //位置
                            Pair<View, String> pair = new Pair<>(v, "imgPortrait" + position);
                            // The tapped image is the shared element, named "imgPortrait" plus its
                            // position.
                            Bundle bundle = ActivityOptionsCompat.makeSceneTransitionAnimation(MyAlbumActivity.getTransitionActivity(MyAlbumActivity.this), pair).toBundle();
                            //跳转
                            PublicPageImageActivity.startWithUrls(MyAlbumActivity.getPreviewActivity(MyAlbumActivity.this), imageUrls, position, bundle);
                        }
                    });
                    imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDeleteDialogFor(MyAlbumActivity.this, bean.getMediaId(), position);
                        }
                    });
                }else {
                    layoutFront.setVisibility(View.VISIBLE);
                    proBar.setVisibility(View.VISIBLE);
                    tvAgain.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                }
            }
        });
        albumList.setPullRefresh(new RecyclerViewz.RefreshListener() {
            @Override
            public void refresh(int page) {
                // Only page 1 loads data; any other page request resets paging, so the album is
                // always a single page.
                if (page == 1) {
                    loadAlbumPage(MyAlbumActivity.this, page);
                } else {
                    getAlbumView(MyAlbumActivity.this).resetPage();
                }
            }
        });
        albumList.setBottomText("");
        albumList.setFootText("");
        albumList.showNoDataView(R.mipmap.img_no_data, "你还没有上传相册哦！");
        albumList.setNoDataTextColor(R.color.white_base);
    }

    //显示删除弹出窗
    private void showDeleteDialog(int mediaId, int position) {
        if(deleteDialog == null){
            deleteDialog = new SureEditDialog(getActivity());
            deleteDialog.setTitleText("是要删除此图片吗？");
            deleteDialog.setMessageText("点击确定删除");
        }
        // The dialog is reused but its sure button is set again on each call so it captures the
        // current mediaId and position.
        deleteDialog.setSureButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteItemFor(MyAlbumActivity.this, mediaId, position);
            }
        });
        deleteDialog.setCancelButton("取消",null);
        deleteDialog.show();
    }

    /**
     * 获取用户的相册列表
     * @param currentPage 默认为1
     */
    private void loadAlbumList(final int currentPage) {
        if(refreshLocal){
            // The current items are copied into a new list before being handed to addPageData as
            // page 1, so the argument is not the view's own data list.
            List<AlbumListEntity.DataBean> dataList=new ArrayList<>();
            if (!getAlbumView(MyAlbumActivity.this).getDataList().isEmpty()){
                dataList.addAll(getAlbumView(MyAlbumActivity.this).getDataList());
            }
            //刷新界面
            getAlbumView(MyAlbumActivity.this).addPageData(1,dataList);
            // Cleared after one local redisplay so the next first-page refresh fetches from the
            // server.
            refreshLocal = false;
        }else {
            showLoading();
            ApiClient.request(ApiClient.getService().getAlbum(), new ApiClient.ApiCallback<AlbumListEntity>(getActivity()) {
                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    hideLoading();
                }

                @Override
                public void onSuccess(@NonNull AlbumListEntity bean) {
                    hideLoading();
                    //刷新界面
                    getAlbumView(MyAlbumActivity.this).addPageData(1, bean.getData());
                    //保存用户相册
                    saveAlbumsFor(MyAlbumActivity.this);
                }
            });
        }
    }

    /**
     * 将相册保存到用户数据
     */
    private void saveAlbumsToUser() {
        // Does nothing when there is no user data; otherwise passes the view's data list to
        // setAlbums.
        if(UserSession.getUserData() != null){
            UserSession.getUserData().setAlbums(albumList.getDataList());
        }
    }

    /**
     * 上传相册图片
     */
    private void uploadImages(List<MediaBean> obtainList) {
        // An empty or null selection sends nothing.
        if(obtainList == null || obtainList.isEmpty()){
            return;
        }
        List<MultipartBody.Part> parts = new ArrayList<>();
        try {
            for (int i = 0; i < obtainList.size(); i++) {
                File file = new File(obtainList.get(i).getCover());
                // Only files that exist and are of type 0 are sent; each becomes a "mediaFile"
                // part named by its URL-encoded file name.
                if (file.exists() && obtainList.get(i).getType() == 0) {
                    RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                    parts.add(MultipartBody.Part.createFormData("mediaFile", Uri.encode(file.getName()), body));
                }
            }
        }catch (Exception ignored) {}
        // If every file was skipped or an exception stopped the loop, a toast is shown and no
        // request is made.
        if(parts.isEmpty()){
            AppUtils.showToast("文件错误，请选择其他重试");
            return;
        }

        // Sends the session id and the current time in milliseconds, as text, along with the image
        // parts.
        ApiClient.request(ApiClient.getService().uploadAlbum(
                UserSession.getSessionId(),
                System.currentTimeMillis() + "",
                parts), new ApiClient.ApiCallback<AlbumEntity>(getActivity()) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
                //刷新界面
                getAlbumView(MyAlbumActivity.this).refreshFirstPage();
            }

            @Override
            public void onSuccess(@NonNull AlbumEntity bean) {
                //刷新界面
                getAlbumView(MyAlbumActivity.this).refreshFirstPage();
                // 显示系统红包
                if(bean.getData() != null){
                    // A reward popup is shown only when the response carries data, using its task
                    // name and reward.
                    PromoManager.showRedPacket(bean.getData().getTaskName(),bean.getData().getTaskReward());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //图片选择
        if (imagePicker != null) {
            // Every result is forwarded to the picker once it exists, with the request code it
            // came with.
            imagePicker.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除图片资源
        AppUtils.clearViews(albumList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_album;
    }
}
