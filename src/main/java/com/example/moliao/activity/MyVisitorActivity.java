/*
 * Lists the users who visited the current user's profile, page by page, and limits what
 * non-members see. A row shows the visitor's name and avatar directly only when the session gender
 * is 2 or the user is a member. Other users see fixed text and an image loaded through
 * loadCroppedImage, and tapping a row shows a membership prompt instead of the visitor's details.
 * onRefresh requests ten items per page. A REFRESH_MY_INFO_VIEW message reloads page one and
 * re-checks the membership bar. The static helpers let the anonymous listeners and other callers
 * reach the activity and its private members.
 */
package com.example.moliao.activity;

import app.AppUtils;
import app.api.ApiClient;
import app.dialog.SureEditDialog;
import app.log.DeviceUtils;
import app.session.UserSession;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.moliao.R;
import com.example.moliao.model.moliao.VisitorListEntity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.vd.baselibrary.base.RecyclerViewz;

/**
 * 我的来访
 */
public class MyVisitorActivity extends BaseAppCompatActivity {

    private RecyclerViewz<VisitorListEntity.DataBean> recyclerView;

    /**
     * 开始跳转
     */
    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, MyVisitorActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_recyclerviewz_visitor;
    }

    @Override
    public void initViews(Bundle savedInstanceState){
        setTitleText(getString(R.string.aml_title_my_visitor));
        setStatusBar(true, R.color.transparent_base);

        recyclerView = findViewById(R.id.recyclerViewz);

        initRecyclerView();
        // initRecyclerView has already installed the row binder and the page loader before page
        // one is requested.
        recyclerView.refreshFirstPage();

        //更新VIP布局
        updateVipLayout();
    }

    @Override
    public void handleMessage(String event) {
        if (event.equals("REFRESH_MY_INFO_VIEW")) {
            //刷新
            recyclerView.refreshFirstPage();
            //更新VIP布局
            updateVipLayout();
        }
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);
        if (v.getId() == R.id.right_click_region_a) {
            ReleaseNewsActivity.pickMedia(getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清除控件资源
        AppUtils.clearViews(recyclerView);
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        recyclerView.setupAdapter(R.layout.item_my_visitor,
                new LinearLayoutManager(getActivity()),
                new RecyclerViewz.ItemListener<VisitorListEntity.DataBean>() {
                    @Override
                    public void onItemClick(View itemView, final VisitorListEntity.DataBean data, final int position) {
                        // This callback binds each row by looking up its views on the item view
                        // and filling them from the visitor data.
                        ImageView imgPortrait = itemView.findViewById(R.id.imgPortrait);
                        TextView tvName = itemView.findViewById(R.id.tvName);
                        TextView tvTime = itemView.findViewById(R.id.tvTime);
                        TextView tvAge = itemView.findViewById(R.id.tvAge);

                        // Gender 2 or isVip equal to 1 shows the plain avatar and nickname. With
                        // no session data, the restricted branch is taken unless the gender is 2.
                        if (UserSession.getGender() == 2 || (UserSession.getUserData() != null && UserSession.getUserData().getIsVip() == 1)) {
                            AppUtils.loadImage(getActivityForAvatar(MyVisitorActivity.this), imgPortrait, data.getAvatarUrl());
                            tvName.setText(data.getNickname());
                        }else {
                            AppUtils.loadCroppedImage(getActivityForImage(MyVisitorActivity.this), imgPortrait, data.getAvatarUrl(), 1, R.drawable.aml_round_retange_gray_r15_alpha);
                            // For restricted viewers, fixed text takes the place of the visitor's
                            // nickname.
                            tvName.setText("TA\u5077\u5077\u67e5\u770b\u4e86\u60a8");
                        }

                        tvTime.setText(data.getCreateTime());
                        tvAge.setText(String.valueOf(data.getAge()));
                        // The age view's selected state follows the visitor's gender, and only
                        // gender 1 marks it selected.
                        tvAge.setSelected(data.getGender() == 1);

                        // A click handler is attached only when the gender is 2 or session data
                        // exists.
                        if (UserSession.getGender() == 2 || UserSession.getUserData() != null) {
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // isFastClick drops rapid repeated taps.
                                    if (DeviceUtils.isFastClick()) {
                                        return;
                                    }

                                    //非vip展示弹窗
                                    if (UserSession.getGender() != 2 && UserSession.getUserData().getIsVip() != 1) {
                                        // The static showing flag stops a second prompt from
                                        // opening while one is already on screen.
                                        if (!SureEditDialog.showing) {
                                            new SureEditDialog(getActivityForDialog(MyVisitorActivity.this))
                                                    .setTitleText("\u6e29\u99a8\u63d0\u793a")
                                                    .setMessageText("\u5f00\u901a\u4f1a\u5458\uff0c\u624d\u80fd\u67e5\u770b\u8bbf\u5ba2\u8bb0\u5f55\u54e6\uff01")
                                                    .setSureButton("\u53bb\u770b\u770b", new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            MyVipActivity.start(getActivityForVip(MyVisitorActivity.this));
                                                        }
                                                    })
                                                    .setCancelButton("\u72e0\u5fc3\u5355\u8eab", null)
                                                    .show();
                                        }
                                        return;
                                    }

                                    //会员打开详情页
                                    UserDetailsActivity.openUserDetail(getActivityForDetails(MyVisitorActivity.this), data.getUserIds());
                                }
                            });
                        }
                    }
                });

        // The method reference resolves to the private onRefresh(int), not to the static
        // two-argument overload of the same name.
        recyclerView.setPullRefresh(this::onRefresh);

        recyclerView.showNoDataView(R.mipmap.img_no_data, getString(R.string.aml_tip_no_data));
    }

    /**
     * 刷新
     */
    private void onRefresh(int page) {
        // Requests ten visitors for the page number supplied by the list's refresh callback.
        ApiClient.request(ApiClient.getService().getVisitors(page, recyclerView.setPageSize(10)),
                new ApiClient.ApiCallback<VisitorListEntity>(getActivity()) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // A failure resets the list's paging and adds no rows.
                        recyclerView.resetPage();
                    }

                    @Override
                    public void onSuccess(@NonNull VisitorListEntity bean) {
                        recyclerView.addPageData(page, bean.getData());
                    }
                });
    }

    /**
     * 更新VIP布局
     */
    private void updateVipLayout() {
        // Without session data, the membership bar is left as the layout defines it.
        if (UserSession.getUserData() == null) {
            return;
        }

        //判断我是否是VIP
        boolean isVIP = UserSession.getUserData().getIsVip() == 1;

        // Members and gender-2 users never see the bar. For everyone else it is shown, and its
        // button opens MyVipActivity with the default flag 0.
        if (isVIP || UserSession.getGender() == 2) {
            findViewById(R.id.layoutVip).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layoutVip).setVisibility(View.VISIBLE);

            //开启VIP
            findViewById(R.id.tvOpenVip).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceUtils.isFastClick()) {
                        return;
                    }

                    MyVipActivity.start(getActivityForVipStart(MyVisitorActivity.this));
                }
            });
        }
    }

    /**
     * Each of these helpers returns the same getActivity() result under a different name; the
     * anonymous listeners use them to reach the outer activity.
     */
    public static Activity getActivityForDetails(MyVisitorActivity myVisitorActivity) {
        return myVisitorActivity.getActivity();
    }

    public static Activity getActivityForVip(MyVisitorActivity myVisitorActivity) {
        return myVisitorActivity.getActivity();
    }

    public static Activity getActivityForDialog(MyVisitorActivity myVisitorActivity) {
        return myVisitorActivity.getActivity();
    }

    public static void onRefresh(MyVisitorActivity myVisitorActivity, int page) {
        myVisitorActivity.onRefresh(page);
    }

    public static Activity getActivityForImage(MyVisitorActivity myVisitorActivity) {
        return myVisitorActivity.getActivity();
    }

    public static Activity getActivityForVipStart(MyVisitorActivity myVisitorActivity) {
        return myVisitorActivity.getActivity();
    }

    public static Activity getActivityForAvatar(MyVisitorActivity myVisitorActivity) {
        return myVisitorActivity.getActivity();
    }

    public static RecyclerViewz getRecyclerView(MyVisitorActivity myVisitorActivity) {
        return myVisitorActivity.recyclerView;
    }
}
