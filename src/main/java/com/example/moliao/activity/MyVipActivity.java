/*
 * Lets the user pick a membership plan and pay for it, with a banner that follows the chosen plan
 * type. initViews reads the launch flag: a non-zero flag means type 4 and the last plan, and zero
 * means type 3 and the first plan. It then requests the plans and the banner for that type. Plans
 * are held in mealList, and selectMeal keeps exactly one plan selected while keeping the tab
 * highlight and the banner in step with it. Banners are fetched once per type and then reused from
 * bannerCache. The static helpers at the end expose private state to code that holds an instance.
 */
package com.example.moliao.activity;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

import app.AppUtils;
import app.adapter2.BaseRecyclerAdapter;
import app.api.ApiClient;
import app.dialog.PayDialog;
import app.session.UserSession;

import app.adapter3.VipMealAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.MyBannerListEntity;
import com.example.moliao.model.moliao.VipMealV2Entity;
import com.vd.baselibrary.base.BaseAppCompatActivity;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的会员界面
 */
public class MyVipActivity extends BaseAppCompatActivity {

    /**
     * 启动标识（0=默认选中第一个套餐，其它=默认选中最后一个套餐）
     */
    private int initialFlag = 0;
    /**
     * Makes the default selection happen only the first time the adapter is built from a non-empty
     * list.
     */
    private boolean firstLoad = true;

    /**
     * 当前选择类型（3=会员，4=年会员）
     */
    private int selectedType = 3;

    /**
     * displayBanner makes this visible only after a banner list with items arrives.
     */
    private Banner bannerView;

    /**
     * 当前banner缓存
     */
    private final Map<Integer, MyBannerListEntity> bannerCache = new HashMap<>();

    private TextView openVipView;
    private TextView helpView;
    private TextView detailView;
    /**
     * 所有套餐
     */
    private final List<VipMealV2Entity.DataBean.Dio> mealList = new ArrayList<>();
    private RecyclerView mealRecyclerView;
    private VipMealAdapter mealAdapter;
    /**
     * Stays null until plans load and one is selected; openPayDialog refuses to continue while it
     * is null.
     */
    private VipMealV2Entity.DataBean.Dio selectedMeal;
    /**
     * Created on the first pay attempt and then reused. Its confirm listener reads selectedMeal at
     * click time, so a plan picked later is still the one charged.
     */
    private PayDialog payDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_vip;
    }

    /**
     * 开始跳转
     */
    public static void start(Activity activity) {
        // Flag 0 preselects the first plan and the type 3 tab.
        startWithFlag(activity, 0);
    }

    /**
     * 开始跳转
     */
    public static void startWithFlag(Activity activity, int initFlag) {
        Intent intent = new Intent();
        intent.setClass(activity, MyVipActivity.class);
        intent.putExtra("flag", initFlag);
        activity.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState){
        // The default of 3 applies only when the intent carries no "flag" extra. Because any
        // non-zero value selects type 4, that default also selects type 4.
        initialFlag = getIntent().getIntExtra("flag", 3);
        selectedType = initialFlag != 0 ? 4 : 3;

        mealRecyclerView = findViewById(R.id.recyclerView);
        setStatusBar(false, R.color.black_base);

        openVipView = findViewById(R.id.tvOpenVip);
        openVipView.setOnClickListener(this);
        helpView = findViewById(R.id.tvHelp);
        detailView = findViewById(R.id.tvDetail);
        bannerView = findViewById(R.id.myBanner);

        //帮助
        helpView.setOnClickListener(this);
        //服务协议
        findViewById(R.id.tv_user).setOnClickListener(this);
        //隐私协议
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        //会员服务协议
        findViewById(R.id.tv_member).setOnClickListener(this);

        findViewById(R.id.tvTitleVip).setOnClickListener(this);
        findViewById(R.id.tvTitleYearVip).setOnClickListener(this);

        //套餐列表
        loadMeals();

        // The tabs are marked now from selectedType because the plans arrive asynchronously;
        // selectMeal marks them again once a plan is chosen.
        updateTabSelection();

        // The banner request for the initial type runs alongside the plan request.
        loadBanner(selectedType);
    }

    @Override
    public void noFastClick(View v) {
        super.noFastClick(v);

        switch (v.getId()) {
            case R.id.tvHelp:
                ContactUsActivity.start(getActivity());
                break;
            case R.id.tvOpenVip:
                openPayDialog();
                break;
            case R.id.tvTitleVip:
                // A tab click only sets the wanted type. switchTab maps that type to a plan, and
                // selectMeal then derives selectedType again from that plan's position.
                selectedType = 3;
                switchTab();
                break;
            case R.id.tvTitleYearVip:
                selectedType = 4;
                switchTab();
                break;
            case R.id.tv_user:
                // Each agreement link opens only when the session holds contact data with a
                // non-empty address; otherwise the click does nothing.
                if (UserSession.getUserData() != null && UserSession.getUserData().getContact() != null
                        && !TextUtils.isEmpty(UserSession.getUserData().getContact().getUserAgreement())) {
                    PublicWebViewActivity.startWithUrl(getActivity(), getString(R.string.aml_str_user_agree), UserSession.getUserData().getContact().getUserAgreement());
                }
                break;
            case R.id.tv_privacy:
                if (UserSession.getUserData() != null && UserSession.getUserData().getContact() != null
                        && !TextUtils.isEmpty(UserSession.getUserData().getContact().getPrivacyAgreement())) {
                    PublicWebViewActivity.startWithUrl(getActivity(), getString(R.string.aml_str_user_privacy), UserSession.getUserData().getContact().getPrivacyAgreement());
                }
                break;
            case R.id.tv_member:
                // The member agreement address comes from a string resource rather than from
                // session data, so this link always opens.
                String vipUrl = getString(R.string.aml_url_hyfwxy);
                PublicWebViewActivity.startWithUrl(getActivity(), getString(R.string.aml_str_vip_service_agree), vipUrl);

                break;
        }
    }

    @Override
    public void handleMessage(String event) {

    }

    /**
     * 切换了选项卡
     */
    private void switchTab() {
        // Before the plans load, a tab click changes selectedType but leaves the highlight and the
        // banner untouched.
        if (mealList == null || mealList.isEmpty()) {
            return;
        }

        // Type 3 jumps to the first plan and type 4 to the last. For example, with four plans,
        // type 4 selects index 3.
        selectMeal(selectedType == 3 ? 0 : mealList.size() - 1);
    }

    /**
     * 更新标签布局
     */
    private void updateTabSelection() {
        findViewById(R.id.tvTitleVip).setSelected(selectedType == 3);
        findViewById(R.id.tvTitleYearVip).setSelected(selectedType == 4);
    }

    /**
     * 选择套餐
     */
    private void selectMeal(int position) {
        if (mealList == null || mealList.isEmpty()) {
            return;
        }

        // Exactly one item ends up flagged. A position outside 0..size-1 clears every flag but
        // leaves selectedMeal at its previous value.
        for (int i = 0; i < mealList.size(); i++) {
            if (i == position) {
                mealList.get(i).isSelect = true;
                selectedMeal = mealList.get(i);
            } else {
                mealList.get(i).isSelect = false;
            }
        }
        mealAdapter.notifyDataSetChanged();

        // Only the last plan counts as type 4. With three plans, positions 0 and 1 give type 3 and
        // position 2 gives type 4; with a single plan, position 0 is also the last, so it gives
        // type 4.
        selectedType = position == mealList.size() - 1 ? 4 : 3;

        //自制tab样式
        findViewById(R.id.tvTitleVip).setSelected(position < mealList.size() - 1);
        findViewById(R.id.tvTitleYearVip).setSelected(position == mealList.size() - 1);

        // This is called on every selection, but a type already in the cache is shown without a
        // new request.
        loadBanner(selectedType);
    }

    /**
     * 更新加载列表
     */
    private void refreshMealAdapter() {
        // The adapter wraps mealList itself, so after the first build a reload only needs
        // notifyDataSetChanged.
        if (mealAdapter == null) {
            // The default selection is applied only while the adapter is first built, and only if
            // plans exist at that moment.
            if (firstLoad && !mealList.isEmpty()) {
                firstLoad = false;

                //按启动标识默认选中第一个或最后一个
                if (initialFlag == 0) {
                    mealList.get(0).isSelect = true;
                    selectedMeal = mealList.get(0);
                } else {
                    mealList.get(mealList.size() - 1).isSelect = true;
                    selectedMeal = mealList.get(mealList.size() - 1);
                }
            }

            mealAdapter = new VipMealAdapter(getActivity(), R.layout.item_vip_meal_list, mealList);
            // Tapping a plan selects it and immediately opens the pay dialog.
            mealAdapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    selectMeal(position);
                    openPayDialog();
                }
            });

            // One column per plan up to four, and at least one so the grid stays valid when the
            // list is empty. For example, 2 plans give 2 columns and 6 plans give 4.
            int spanCount = Math.min(mealList.size(), 4);
            spanCount = Math.max(spanCount, 1);
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);

            mealRecyclerView.setLayoutManager(layoutManager);
            mealRecyclerView.setAdapter(mealAdapter);
        } else {
            mealAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 开通会员
     */
    private void openPayDialog() {
        // The checks run in order: an empty plan list shows a parameter error, and a loaded list
        // with nothing picked asks the user to choose a plan.
        if (mealList.isEmpty()) {
            AppUtils.showParamErrorToast();
            return;
        }

        if (selectedMeal == null) {
            AppUtils.showToast(getString(R.string.aml_tip_choose_meal));
            return;
        }

        if (payDialog == null) {
            payDialog = new PayDialog(getActivity());
            payDialog.setSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pays with the id of whichever plan is selected when the button is pressed.
                    payDialog.payWithAli(selectedMeal.getMealId());
                }
            });
        }
        payDialog.show();
    }

    /**
     * 加载套餐
     */
    private void loadMeals() {
        // The loading indicator is hidden in both callbacks, including when the response has no
        // data.
        showLoading("");
        ApiClient.request(ApiClient.getService().getVipMealV2("1"),
                new ApiClient.ApiCallback<VipMealV2Entity>(getActivity()) {
                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        MyVipActivity.this.hideLoading();
                    }

                    @Override
                    public void onSuccess(@NonNull VipMealV2Entity bean) {
                        MyVipActivity.this.hideLoading();
                        // A response without data leaves the previous plans and detail text
                        // unchanged.
                        if (bean.getData() == null) {
                            return;
                        }

                        detailView.setText(bean.getData().getMsg());

                        //列表
                        getMealList(MyVipActivity.this).clear();
                        if (bean.getData().getDio() != null && !bean.getData().getDio().isEmpty()) {
                            getMealList(MyVipActivity.this).addAll(bean.getData().getDio());
                        }

                        refreshMeals(MyVipActivity.this);
                    }
                });
    }

    /**
     * 加载Banner
     */
    private void loadBanner(int type) {
        // A cached type is shown at once without a request. Only a non-empty response is cached,
        // so an empty or failed fetch is tried again the next time that type is selected.
        if (bannerCache.containsKey(type)) {
            displayBanner(bannerCache.get(type));
        } else {
            ApiClient.request(ApiClient.getService().getBannersForApp(type),
                    new ApiClient.ApiCallback<MyBannerListEntity>(getActivity()) {
                        @Override
                        public void onSuccess(@NonNull MyBannerListEntity bean) {
                            if (bean.getData() != null && !bean.getData().isEmpty()) {
                                //缓存
                                getBannerCache(MyVipActivity.this).remove(type);
                                getBannerCache(MyVipActivity.this).put(type, bean);

                                //显示
                                showBanner(MyVipActivity.this, bean);
                            }
                        }

                        // Failures are silent, and the banner keeps whatever it showed before.
                        @Override
                        public void onFailure(String msg) {

                        }
                });
        }
    }

    /**
     * 展示Banner
     */
    private void displayBanner(MyBannerListEntity banner) {
        // An empty banner list changes nothing, so the images already shown stay in place.
        if (banner.getData() == null || banner.getData().isEmpty()) {
            return;
        }

        bannerView.setVisibility(View.VISIBLE);

        //设置图片列表
        bannerView.setAdapter(new BannerImageAdapter<MyBannerListEntity.DataBean>(banner.getData()) {
            @Override
            public void onBindView(BannerImageHolder holder, MyBannerListEntity.DataBean bean, int position, int size) {
                ImageView imageView = holder.imageView;
                // Rows bound after the activity has started finishing skip image loading.
                if (isFinishing()) {
                    return;
                }

                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                AppUtils.loadImageCrossFade(getHostActivity(MyVipActivity.this), imageView, bean.getAdverImageUrl());
            }
        });
        bannerView.setIndicator(new CircleIndicator(this));
        // The banner turns pages automatically every 5000 ms.
        bannerView.setLoopTime(5000);
        bannerView.isAutoLoop(true);
        bannerView.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
        bannerView.start();
    }

    /**
     * These static accessors let code that holds a MyVipActivity reach its private members.
     * getMealList and getBannerCache return the live collections themselves, so changes made
     * through them affect this screen directly.
     */
    public static List getMealList(MyVipActivity activity) {
        return activity.mealList;
    }

    public static void refreshMeals(MyVipActivity activity) {
        activity.refreshMealAdapter();
    }

    public static void onMealItemClick(MyVipActivity activity, int position) {
        activity.selectMeal(position);
    }

    public static Activity getHostActivity(MyVipActivity activity) {
        return activity.getActivity();
    }

    public static Map getBannerCache(MyVipActivity activity) {
        return activity.bannerCache;
    }

    public static void showBanner(MyVipActivity activity, MyBannerListEntity bannerListEntity) {
        activity.displayBanner(bannerListEntity);
    }

    public static VipMealV2Entity.DataBean.Dio getSelectedMeal(MyVipActivity activity) {
        return activity.selectedMeal;
    }

    public static PayDialog getPayDialog(MyVipActivity activity) {
        return activity.payDialog;
    }

    public static TextView getDetailView(MyVipActivity activity) {
        return activity.detailView;
    }

    public static void onOpenVipClick(MyVipActivity activity) {
        activity.openPayDialog();
    }
}
