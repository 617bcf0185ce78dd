/*
 * Shows a bottom dialog for picking either a shop gift or a gift from the user's bag, then sending
 * a chosen quantity of it to the user in targetId. The constructor inflates the layout and wires
 * the clicks, then requests the gift list, bag and diamond balance; the reply fills the two lists,
 * builds one pager adapter for each tab and redraws the page dots. Tapping an item stores it in
 * the selected fields for that tab, and the send button in onClick reads those fields. A shop gift
 * must pass a diamond balance check and then goes to one of three endpoints, chosen by isNobleGift
 * and then isGuard, while a bag gift goes to a fourth. On success each path closes the dialog,
 * shows the gift's animation or image (or a toast if it has neither) and posts a refresh string on
 * the default EventBus.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.example.moliao.activity.RechargeDiamondActivity;
import com.example.moliao.model.moliao.GiveGetEntity;
import com.example.moliao.model.moliao.ResultEntity;
import com.vd.mediaz.widge.ImageViewPoint;
import com.vd.mediaz.R;

import java.util.ArrayList;
import java.util.List;

import app.AppInitializer;
import app.AppUtils;
import app.adapter2.BaseRecyclerAdapter;
import app.api.ApiClient;
import org.greenrobot.eventbus.EventBus;
import app.gift.pager.BagPresentPagerAdapter;
import app.gift.pager.GivePresentPagerAdapter;
import app.log.DeviceUtils;
import app.log.Logger;
import app.util.PromoManager;

public class GiveGiftDialog extends Dialog implements View.OnClickListener {
    /**
     * Values for selectedTab; updateTabs maps giftMode to flipper child 0 and bagMode to child 1.
     */
    private static final int giftMode = 0;
    private static final int bagMode = 1;

    /**
     * Kept for inflating views, loading animations and the Activity casts in callbacks, so the
     * dialog expects an Activity here.
     */
    private Context context;
    private TextView giftTab, bagTab, diamondText, rechargeText, giveCountText, toGiveText;
    private ViewFlipper viewFlipper;
    private LinearLayout pointLayout;
    /**
     * Panel of preset quantities, shown or hidden by tapping tvGiveCount and hidden again once a
     * quantity is picked.
     */
    private View groupNum;
    private int selectedTab = giftMode;
    private GivePresentPagerAdapter giftAdapter;
    private BagPresentPagerAdapter bagAdapter;
    /**
     * Zero means nothing is chosen; the send step rejects any id of zero or less even when
     * selectedGift is set.
     */
    private int selectedGiftId = 0; //选中的礼物
    private int selectedBagId = 0; //选中的背包礼物
    private String targetId = ""; //要赠送的用户id
    private int giveCount = 1; //赠送礼物个数
    private String message = "";
    /**
     * Filled from the gift list reply and compared with quantity times unit price before a shop
     * gift is sent.
     */
    private int diamonds = 0; //钻石数量
    private boolean isGuard = false;//是否是守护
    private boolean isNobleGift = false;//是否是贵族礼物
    /**
     * Both the object and its id are checked before sending. The object also supplies the price
     * and the animation and image URLs.
     */
    private GiveGetEntity.DataBean.GiftsDTO selectedGift;
    private GiveGetEntity.DataBean.BagsDTO selectedBag;

    /**
     * These lists are handed to the pager adapters and are cleared and refilled in place when the
     * reply arrives, so item clicks index the same list the adapter shows.
     */
    private List<GiveGetEntity.DataBean.GiftsDTO> giftList = new ArrayList<>();
    private List<GiveGetEntity.DataBean.BagsDTO> bagList = new ArrayList<>();

    /**
     * One shared dot row serves both tabs and is rebuilt by buildPoints whenever updateTabs runs
     * for the visible tab.
     */
    private List<View> pointViews = new ArrayList<>();

    // 设置礼物页切换动画
    private void setGiftFlipAnimation() {
        // Gift is child 0, so the new page slides in from the left, opposite to
        // setBagFlipAnimation. It must be set before updateTabs changes the child.
        viewFlipper.setInAnimation(context, R.anim.slide_in_left);
        viewFlipper.setOutAnimation(context, R.anim.slide_out_right);
    }

    /**
     * Called from the preset quantity clicks. It stores the count, shows it, and closes the preset
     * panel with the toggle state cleared.
     */
    private void setGiveCount(int count) {
        giveCount = count;
        giveCountText.setText(giveCount + "");
        groupNum.setVisibility(View.GONE);
        giveCountText.setSelected(false);
    }

    /**
     * Setup runs from the constructor, so the data request starts as soon as the dialog is built,
     * before show() is called.
     */
    public GiveGiftDialog(@NonNull Context context, String targetId, String message, boolean isGuard, boolean isNobleGift) {
        super(context, R.style.Alert_Dialog_Style);
        this.context = context;
        this.targetId = targetId;
        this.message = message;
        this.isGuard = isGuard;
        this.isNobleGift = isNobleGift;
        initContent(context);
    }

    private void initContent(Context context) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The layout and ids come from the com.example.moliao R class, but layout1 and the
        // animation and style resources come from com.vd.mediaz.R.
        View view = View.inflate(context, com.example.moliao.R.layout.layout_give_present, null);
        setContentView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        giftTab = view.findViewById(com.example.moliao.R.id.tvGift);
        bagTab = view.findViewById(com.example.moliao.R.id.tvBag);
        diamondText = view.findViewById(com.example.moliao.R.id.tvNumberDiamond);
        rechargeText = view.findViewById(com.example.moliao.R.id.tvRecharge);
        giveCountText = view.findViewById(com.example.moliao.R.id.tvGiveCount);
        toGiveText = view.findViewById(com.example.moliao.R.id.tvToGive);
        viewFlipper = view.findViewById(com.example.moliao.R.id.viewFlipper);
        pointLayout = view.findViewById(com.example.moliao.R.id.pointLayout);
        groupNum = view.findViewById(com.example.moliao.R.id.groupNum);
        // The five preset rows all route to onClick, which maps them to quantities 1, 10, 77, 188
        // and 365.
        view.findViewById(R.id.layout1).setOnClickListener(this);
        view.findViewById(com.example.moliao.R.id.layout10).setOnClickListener(this);
        view.findViewById(com.example.moliao.R.id.layout77).setOnClickListener(this);
        view.findViewById(com.example.moliao.R.id.layout188).setOnClickListener(this);
        view.findViewById(com.example.moliao.R.id.layout365).setOnClickListener(this);

        // Pins the dialog to the bottom edge at full width with a slide animation; this is skipped
        // if the dialog has no window.
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.alpha = 1;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attributes);
            window.setWindowAnimations(R.style.anim_dialog_slide);
        }

        giftTab.setOnClickListener(this);
        bagTab.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        giveCountText.setOnClickListener(this);
        toGiveText.setOnClickListener(this);

        // A tap on the root view, outside the child views, closes an open quantity panel without
        // changing giveCount.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (groupNum.getVisibility() == View.VISIBLE) {
                    groupNum.setVisibility(View.GONE);
                }
            }
        });

        // On the first call the adapters are still null, so updateTabs only marks the gift tab and
        // shows child 0. The dots appear after loadGiftData's reply calls updateTabs again.
        setBagFlipAnimation();
        updateTabs();
        loadGiftData();
    }

    /**
     * Fetches the data asynchronously. Until the reply arrives both adapters are null and no item
     * can be selected, so the send button stops at the no-gift toast.
     */
    private void loadGiftData() {

        // The callback is built with the context cast to Activity, so a non-Activity context fails
        // here during construction.
        ApiClient.request(ApiClient.getService().getGifts(), new ApiClient.ApiCallback<GiveGetEntity>((Activity) context) {
            @Override
            public void onSuccess(@NonNull GiveGetEntity data) {
                // If the reply has no data block, the balance and lists keep their earlier values,
                // but the pagers are still built below.
                if (data.getData() != null){
                    diamonds = data.getData().getDiamonds();
                    diamondText.setText(String.valueOf(data.getData().getDiamonds()));

                    // The lists are cleared before filling, so a null or empty gift list or bag
                    // leaves that tab empty rather than stale.
                    giftList.clear();
                    if (data.getData().getGifts() != null && !data.getData().getGifts().isEmpty()){
                        giftList.addAll(data.getData().getGifts());
                    }

                    bagList.clear();
                    if (data.getData().getUserGifts() != null && !data.getData().getUserGifts().isEmpty()){
                        bagList.addAll(data.getData().getUserGifts());
                    }

                }
                // 初始化礼物页
                ViewPager giftPager = findViewById(com.example.moliao.R.id.viewPager1);

                // An item click marks only that position as selected across the whole list and
                // stores it as the current gift. Positions are expected to index giftList directly
                // across pages.
                giftAdapter = new GivePresentPagerAdapter(context, giftList, new BaseRecyclerAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Logger.d("position:"+position);
                        for (int i = 0; i < giftList.size(); i++) {
                            giftList.get(i).isSelect = i == position;
                        }
                        selectedGift = giftList.get(position);
                        selectedGiftId = giftList.get(position).getGiftId();
                        giftAdapter.refreshAll();
                    }
                });
                // Adapters are attached only here, inside the reply, so each reply makes a new
                // adapter and adds one more page listener.
                giftPager.setAdapter(giftAdapter);
                giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                        // The dot moves when a swipe settles, not on every scroll step. This
                        // listener writes to the shared dots even though they were built for
                        // whichever tab was showing.
                        if (i == ViewPager.SCROLL_STATE_SETTLING){
                            selectPoint(giftPager.getCurrentItem());
                        }
                    }
                });


                for (int j = 0 ; j < bagList.size() ; j++){
                    bagList.get(j).getPrice();
                }

                // 初始化背包
                ViewPager ViewPager2 = findViewById(com.example.moliao.R.id.viewPager2);
                // Works like the gift adapter on bagList. selectedBagId takes the bag entry's gift
                // id, which is the id sent to givingGift.
                bagAdapter = new BagPresentPagerAdapter( context, bagList, new BaseRecyclerAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Logger.d("position:"+position);

                        for (int i = 0; i < bagList.size(); i++) {
                            bagList.get(i).isSelect = i == position;
                        }
                        selectedBag = bagList.get(position);
                        selectedBagId = bagList.get(position).getGiftId();
                        bagAdapter.refreshAll();
                    }
                }) ;
                ViewPager2.setAdapter(bagAdapter);
                ViewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                        // Like the gift pager, this moves the shared dot row to the current page
                        // once scrolling settles.
                        if (i == ViewPager.SCROLL_STATE_SETTLING){
                            selectPoint(ViewPager2.getCurrentItem());
                        }
                    }
                });
                // Runs again now that the adapters exist, so the dots match the page count of the
                // tab that is showing.
                updateTabs();
            }
        });



    }

    // 设置背包页切换动画
    private void setBagFlipAnimation() {
        // Bag is child 1, so its page slides in from the right and the gift page slides out to the
        // left.
        viewFlipper.setInAnimation(context, R.anim.slide_in_right);
        viewFlipper.setOutAnimation(context, R.anim.slide_out_left);
    }

    /**
     * Syncs the tab highlight and flipper child with selectedTab, then rebuilds the dots for that
     * tab. The dots are skipped while its adapter is null.
     */
    private void updateTabs() {
        giftTab.setSelected(selectedTab == giftMode);
        bagTab.setSelected(selectedTab == bagMode);
        viewFlipper.setDisplayedChild(selectedTab == giftMode ? 0 : 1);
        if (selectedTab == giftMode && giftAdapter != null){
            // At least one dot is drawn, so an empty gift list or bag still shows one selected
            // dot; for example a page count of 0 becomes 1.
            int count = giftAdapter != null ? Math.max(1, giftAdapter.getPageCount()) : 1;
            buildPoints(count);
            // Resets the highlight to the first dot without moving the pager, so after a tab
            // switch the dot can differ from the page shown.
            selectPoint(0);
        }
        if (selectedTab == bagMode && bagAdapter != null){
            int count = bagAdapter != null ? Math.max(1, bagAdapter.getPageCount()) : 1;
            buildPoints(count);
            selectPoint(0);
        }
    }

    /**
     * An index outside the dots already built is ignored, which covers calls made before
     * buildPoints has run.
     */
    private void selectPoint(int index) {
        if (index >= pointViews.size() || index < 0) {
            return;
        }
        for (int i = 0; i < pointViews.size(); i++) {
            pointViews.get(i).setSelected(index == i);
        }
    }

    /**
     * Clears both the tracked list and the layout before adding new views, so repeated calls never
     * stack old dots.
     */
    private void buildPoints(int count) {
        pointViews.clear();
        pointLayout.removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageViewPoint point = new ImageViewPoint(context);
            pointViews.add(point);
        }

        for (int i = 0; i < pointViews.size(); i++) {
            pointLayout.addView(pointViews.get(i));
        }
    }

    /**
     * The close is skipped while the host Activity is finishing, and also whenever the context is
     * not an Activity at all.
     */
    @Override
    public void dismiss() {
        // 只在宿主Activity未结束时关闭
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // When DeviceUtils.isFastClick() reports true the click is dropped entirely, including tab
        // switches and sends.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        // Compares view ids in a switch; this needs the R ids to be compile-time constants.
        switch (v.getId()) {
            case com.example.moliao.R.id.tvGift:
                selectedTab = giftMode;
                setGiftFlipAnimation();
                updateTabs();
                break;

            case com.example.moliao.R.id.tvBag:
                selectedTab = bagMode;
                setBagFlipAnimation();
                updateTabs();
                break;
            // This id is the only preset that comes from com.vd.mediaz.R; the other four come from
            // the moliao R class.
            case R.id.layout1:
                setGiveCount(1);
                break;
            case com.example.moliao.R.id.layout10:
                setGiveCount(10);
                break;
            case com.example.moliao.R.id.layout77:
                setGiveCount(77);
                break;
            case com.example.moliao.R.id.layout188:
                setGiveCount(188);
                break;
            case com.example.moliao.R.id.layout365:
                setGiveCount(365);
                break;
            // Only the tab currently shown is used, and each branch checks the selection, quantity
            // and target in that order before any request.
            case com.example.moliao.R.id.tvToGive:

                if (selectedTab == giftMode) {
                    // 检查礼物选中
                    if (selectedGift == null || selectedGiftId <= 0) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_choose_gift));
                        return;
                    }
                    // The URLs are read into locals before the request so the callback uses the
                    // gift chosen at send time.
                    String gift_animation_url = selectedGift.getAnimate();
                    String gift_image_url = selectedGift.getImage();
                    // 检查个数
                    if (giveCount <= 0) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_choose_num));
                        return;
                    }
                    // 检查目标
                    if (TextUtils.isEmpty(targetId)) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_tip_no_target));
                        return;
                    }
                    // The total cost is quantity times unit price. For example, 10 gifts at 20
                    // diamonds cost 200, so a balance of 150 fails and opens the recharge prompt.
                    int price = giveCount * selectedGift.getPrice();
                    if (diamonds < price){
                        // On too few diamonds it shows the recharge prompt and a toast, then
                        // closes this dialog without sending anything.
                        PromoManager.showNoRechargeDialog((Activity)context);
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_money));
                        dismiss();
                        return;
                    }

                    // Noble takes priority over guard: when isNobleGift is true, giveGift is
                    // called and isGuard is never checked.
                    if (isNobleGift){//贵族礼物
                        ApiClient.request(ApiClient.getService().giveGift(selectedGiftId, giveCount, targetId, message), new ApiClient.ApiCallback<ResultEntity>((Activity)context) {
                            @Override
                            public void onSuccess(@NonNull ResultEntity data) {
                                // Each success path follows the same order: close, then an overlay
                                // with the animation URL, otherwise the image URL, otherwise a
                                // toast, then the refresh post.
                                GiveGiftDialog.this.dismiss();
                                if (!TextUtils.isEmpty(gift_animation_url)) {
                                    MediaOverlay.show((Activity) context,gift_animation_url);
                                } else if (!TextUtils.isEmpty(gift_image_url)) {
                                    MediaOverlay.show((Activity) context,gift_image_url);
                                } else {
                                    AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_give_success));
                                }
                                // A plain string is posted on the default bus, so only subscribers
                                // that match this exact string react.
                                EventBus.getDefault().post("REFRESH_GIFTS_VIEW");
                            }
                        });


                    }else {//普通礼物
                        if (isGuard){
                            // saveGuard takes no message, unlike the other three send calls; its
                            // text-only fallback uses the guard success string.
                            ApiClient.request(ApiClient.getService().saveGuard(selectedGiftId, giveCount, targetId), new ApiClient.ApiCallback<ResultEntity>((Activity)context) {
                                @Override
                                public void onSuccess(@NonNull ResultEntity data) {
                                    GiveGiftDialog.this.dismiss();
                                    if (!TextUtils.isEmpty(gift_animation_url)) {
                                        MediaOverlay.show((Activity) context,gift_animation_url);
                                    } else if (!TextUtils.isEmpty(gift_image_url)) {
                                        MediaOverlay.show((Activity) context,gift_image_url);
                                    } else {
                                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_guard_success));
                                    }
                                    EventBus.getDefault().post("REFRESH_GIFTS_VIEW");
                                }
                            });
                        }else {
                            ApiClient.request(ApiClient.getService().sendGift(selectedGiftId, giveCount, targetId, message), new ApiClient.ApiCallback<ResultEntity>((Activity)context) {
                                @Override
                                public void onSuccess(@NonNull ResultEntity data) {
                                    GiveGiftDialog.this.dismiss();
                                    if (!TextUtils.isEmpty(gift_animation_url)) {
                                        MediaOverlay.show((Activity) context,gift_animation_url);
                                    } else if (!TextUtils.isEmpty(gift_image_url)) {
                                        MediaOverlay.show((Activity) context,gift_image_url);
                                    } else {
                                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_give_success));
                                    }
                                    EventBus.getDefault().post("REFRESH_GIFTS_VIEW");
                                }
                            });
                        }


                    }

                }

                // Bag gifts skip the diamond check and go straight to givingGift once selection,
                // quantity and target pass.
                if (selectedTab == bagMode) {

                    // 检查礼物选中
                    if (selectedBag == null || selectedBagId <= 0) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_choose_bag));
                        return;
                    }
                    // 检查个数
                    if (giveCount <= 0) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_choose_num));
                        return;
                    }
                    // 检查目标
                    if (TextUtils.isEmpty(targetId)) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_tip_no_target));
                        return;
                    }
                    // Read after the checks and captured for the callback, in the same way as the
                    // shop path.
                    String gift_animation_url = selectedBag.getAnimate();
                    String gift_image_url = selectedBag.getImage();
                    // 赠送背包里的礼物

                    ApiClient.request(ApiClient.getService().givingGift(selectedBagId, giveCount, targetId, message), new ApiClient.ApiCallback<ResultEntity>((Activity)context) {
                        // If the request fails, this handler is not reached and the dialog stays
                        // open with its selection kept.
                        @Override
                        public void onSuccess(@NonNull ResultEntity data) {
                            GiveGiftDialog.this.dismiss();
                            if (!TextUtils.isEmpty(gift_animation_url)) {
                                MediaOverlay.show((Activity) context,gift_animation_url);
                            } else if (!TextUtils.isEmpty(gift_image_url)) {
                                MediaOverlay.show((Activity) context,gift_image_url);
                            } else {
                                AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_give_success));
                            }
                            EventBus.getDefault().post("REFRESH_GIFTS_VIEW");
                        }
                    });

                }


                break;
            // Opens the recharge screen first and then closes the dialog through the dismiss
            // override.
            case com.example.moliao.R.id.tvRecharge:
                // 打开充值页面
                RechargeDiamondActivity.launch((Activity) context);
                dismiss();
                break;

            case com.example.moliao.R.id.tvGiveCount:
                // Toggles the preset panel and keeps tvGiveCount's selected state in step with
                // whether the panel is visible.
                if (groupNum.getVisibility() != View.GONE) {
                    groupNum.setVisibility(View.GONE);
                    giveCountText.setSelected(false);
                } else {
                    groupNum.setVisibility(View.VISIBLE);
                    giveCountText.setSelected(true);
                }
                break;
            default:
                break;
        }
    }
}
