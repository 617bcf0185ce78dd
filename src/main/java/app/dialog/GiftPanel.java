/*
 * Shows a gift-sending panel inside a container view, with two tabs: store gifts paid for with
 * diamonds and the user's bag items. Each tab is a ViewFlipper child holding a ViewPager, and the
 * two pagers share one row of page dots. The constructor binds views and starts loadGifts, which
 * fetches the balance and both lists, resets any selection and rebuilds both pager adapters.
 * Tapping an item records it as the selection for its tab. The send button checks the selection,
 * count and target (and the balance for gifts), then calls a different service method per tab,
 * hides the panel and shows an overlay or a toast. show() makes the container visible and reloads
 * everything.
 */
package app.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

import org.greenrobot.eventbus.EventBus;
import app.AppInitializer;
import app.AppUtils;
import app.adapter2.BaseRecyclerAdapter;
import app.api.ApiClient;
import app.gift.pager.BagPresentPagerAdapter;
import app.gift.pager.GivePresentPagerAdapter;
import app.log.Logger;

public class GiftPanel implements View.OnClickListener {

    /**
     * These values double as ViewFlipper child positions: refreshTabs shows child 0 for gifts and
     * child 1 for the bag.
     */
    private static final int TAB_GIFT = 0, TAB_BAG = 1;

    private TextView giftTab, bagTab, diamondText, rechargeText, giveCountText, toGiveText;

    private ViewGroup panelContainer;
    private ViewFlipper viewFlipper;
    private LinearLayout pointLayout;

    private View groupNum;

    /**
     * Decides which flipper child is shown, which adapter's page count sizes the dots, and which
     * branch the send button runs.
     */
    private int selectedTab = TAB_GIFT;
    private GiveGetEntity.DataBean.GiftsDTO selectedGift;
    /**
     * 0 means nothing is selected; the send check rejects any id <= 0, and loadGifts resets this
     * to 0 on every successful load.
     */
    private int selectedGiftId = 0;
    private GiveGetEntity.DataBean.BagsDTO selectedBag;
    private int selectedBagId = 0;

    /**
     * Passed unchanged to the give calls; an empty target_id makes the send button show a toast
     * instead of sending.
     */
    private String target_id = "";
    /**
     * Starts at 1 and changes only through setGiveCount, from the preset count buttons.
     */
    private int give_count = 1;
    private String source_id = "";

    /**
     * Balance from the last successful load. It is assigned only in loadGifts, so it stays the
     * same after a send until the next show().
     */
    private int diamonds = 0;
    private List<GiveGetEntity.DataBean.GiftsDTO> gifts = new ArrayList<>();
    private List<GiveGetEntity.DataBean.BagsDTO> bags = new ArrayList<>();
    /**
     * Mirrors the children of pointLayout. setPointCount rebuilds both together, so an index into
     * this list is also a child index.
     */
    private List<View> pointViews = new ArrayList<>();
    private View rootView;
    private GivePresentPagerAdapter giftAdapter1;
    private BagPresentPagerAdapter bagAdapter;
    private Activity activity;

    /**
     * The root view must contain every id looked up in bindViews. Construction also starts the
     * network load, so the activity should already be live.
     */
    public GiftPanel(ViewGroup panelContainer, View rootView,
                     Activity activity, String target_id, String source_id) {
        this.rootView = rootView;
        this.activity = activity;
        this.panelContainer = panelContainer;
        this.target_id = target_id;
        this.source_id = source_id;
        bindViews(this.rootView);
    }

    /**
     * Syncs the tab highlight and flipper child, then rebuilds the dots for the active tab and
     * selects the first one. Before the first load both adapters are null, so the dots are left
     * unchanged. If getPageCount returns 0, Math.max still keeps one dot; a count of 3 gives three
     * dots with dot 0 selected.
     */
    private void refreshTabs() {
        giftTab.setSelected(selectedTab == TAB_GIFT);
        bagTab.setSelected(selectedTab == TAB_BAG);
        viewFlipper.setDisplayedChild(selectedTab == TAB_GIFT ? 0 : 1);

        if (selectedTab == TAB_GIFT && giftAdapter1 != null) {
            setPointCount(giftAdapter1 != null ? Math.max(1, giftAdapter1.getPageCount()) : 1);
            updatePointSelection(0);
        }

        if (selectedTab == TAB_BAG && bagAdapter != null) {
            setPointCount(bagAdapter != null ? Math.max(1, bagAdapter.getPageCount()) : 1);
            updatePointSelection(0);
        }
    }

    /**
     * Used when moving to the gift tab (child 0), so the incoming page enters from the left.
     */
    private void setLeftSlideAnim() {
        viewFlipper.setInAnimation(activity, R.anim.slide_in_left);
        viewFlipper.setOutAnimation(activity, R.anim.slide_out_right);
    }

    /**
     * Used when moving to the bag tab (child 1), and also set at bind time to match the default
     * direction.
     */
    private void setRightSlideAnim() {
        viewFlipper.setInAnimation(activity, R.anim.slide_in_right);
        viewFlipper.setOutAnimation(activity, R.anim.slide_out_left);
    }

    /**
     * Looks up the views, registers this panel as the click handler for the tabs, the recharge,
     * count and send buttons and the five preset count rows, then sets the initial animation and
     * tab state and starts the first load.
     */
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

        view.findViewById(R.id.layout1).setOnClickListener(this);
        view.findViewById(com.example.moliao.R.id.layout10).setOnClickListener(this);
        view.findViewById(com.example.moliao.R.id.layout77).setOnClickListener(this);
        view.findViewById(com.example.moliao.R.id.layout188).setOnClickListener(this);
        view.findViewById(com.example.moliao.R.id.layout365).setOnClickListener(this);

        // A tap on the container itself hides the whole panel.
        panelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (panelContainer.getVisibility() == View.VISIBLE) hide();
            }
        });

        // A tap on the panel body closes the count picker if it is open, without changing the
        // chosen count.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupNum.getVisibility() == View.VISIBLE)
                    groupNum.setVisibility(View.GONE);
            }
        });

        giftTab.setOnClickListener(this);
        bagTab.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        giveCountText.setOnClickListener(this);
        toGiveText.setOnClickListener(this);

        setRightSlideAnim();
        refreshTabs();
        loadGifts();
    }

    /**
     * Fetches the balance, gift list and bag list, clears both selections, then rebuilds both
     * pagers from the shared lists. The pagers are rebuilt even when the response has no data; in
     * that case the lists keep their previous contents.
     */
    private void loadGifts() {
        ApiClient.request(ApiClient.getService().getGifts(), new ApiClient.ApiCallback<GiveGetEntity>(activity) {
            @Override
            public void onSuccess(@NonNull GiveGetEntity data) {
                if (data.getData() != null) {
                    Logger.d("diamonds:" + diamonds);

                    diamonds = data.getData().getDiamonds();
                    diamondText.setText("" + diamonds);

                    Logger.d("diamonds:" + diamonds);

                    // Selections are cleared together with the lists, so an id from a previous
                    // load can't be sent against the new list.
                    gifts.clear();
                    selectedGift = null;
                    selectedGiftId = 0;
                    if (data.getData().getGifts() != null && !data.getData().getGifts().isEmpty())
                        gifts.addAll(data.getData().getGifts());

                    bags.clear();
                    selectedBag = null;
                    selectedBagId = 0;
                    if (data.getData().getUserGifts() != null && !data.getData().getUserGifts().isEmpty())
                        bags.addAll(data.getData().getUserGifts());
                }

                ViewPager viewPager1 = rootView.findViewById(com.example.moliao.R.id.viewPager1);

                // The item click marks only the tapped entry as selected, stores it and its id,
                // and redraws every page. For example, tapping position 2 sets isSelect true for
                // index 2 and false for every other index.
                giftAdapter1 = new GivePresentPagerAdapter(activity, gifts, new BaseRecyclerAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        Logger.d("position:" + position);
                        for (int i = 0; i < gifts.size(); i++) {
                            GiveGetEntity.DataBean.GiftsDTO model = gifts.get(i);
                            model.isSelect = i == position;
                        }
                        selectedGift = gifts.get(position);
                        selectedGiftId = gifts.get(position).getGiftId();
                        giftAdapter1.refreshAll();
                    }
                });
                viewPager1.setAdapter(giftAdapter1);
                // Both pagers write to the same dots. Only the visible tab's pager can scroll, so
                // the highlight follows whichever one is shown.
                viewPager1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // state 2: the pager is settling on a page
                        if (state == 2)
                            updatePointSelection(viewPager1.getCurrentItem());
                    }
                });

                for (int i = 0; i < bags.size(); i++) {
                    GiveGetEntity.DataBean.BagsDTO model = bags.get(i);
                    model.getPrice();
                }

                // Built the same way as the gift pager, but selecting an entry stores the bag
                // item's gift id, which is later sent with givingGift.
                ViewPager viewPager2 = rootView.findViewById(com.example.moliao.R.id.viewPager2);
                bagAdapter = new BagPresentPagerAdapter(activity, bags, new BaseRecyclerAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        Logger.d("position:" + position);
                        for (int i = 0; i < bags.size(); i++) {
                            GiveGetEntity.DataBean.BagsDTO model = bags.get(i);
                            model.isSelect = i == position;
                        }
                        selectedBag = bags.get(position);
                        selectedBagId = bags.get(position).getGiftId();
                        bagAdapter.refreshAll();
                    }
                });
                viewPager2.setAdapter(bagAdapter);
                viewPager2.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // 2 is the settling state, matching the gift pager's handler.
                        if (state == 2)
                            updatePointSelection(viewPager2.getCurrentItem());
                    }
                });
                // The adapters exist now, so this call builds the dots for the active tab.
                refreshTabs();
            }
        });
    }

    /**
     * Also closes the picker and clears the count text's selected state, so the next tap on it
     * opens the picker again.
     */
    private void setGiveCount(int count) {
        this.give_count = count;
        giveCountText.setText(give_count + "");
        groupNum.setVisibility(View.GONE);
        giveCountText.setSelected(false);
    }

    /**
     * Discards the old dots and creates num new ones; a num of 0 or less leaves the row empty.
     */
    private void setPointCount(int num) {
        pointViews.clear();
        pointLayout.removeAllViews();

        for (int i = 0; i < num; i++) {
            ImageViewPoint imageViewPoint = new ImageViewPoint(activity);
            pointViews.add(imageViewPoint);
        }

        for (int i = 0; i < pointViews.size(); i++) {
            pointLayout.addView(pointViews.get(i));
        }
    }

    /**
     * Out-of-range indexes are ignored and the previous highlight stays. With 2 dots, index 2
     * returns without changing anything.
     */
    private void updatePointSelection(int index) {
        if (index >= pointViews.size() || index < 0) return;
        for (int i = 0; i < pointViews.size(); i++) {
            pointViews.get(i).setSelected(index == i);
        }
    }

    /**
     * Skipped while the activity is finishing; for any non-null activity the instanceof test is
     * true.
     */
    public void hide() {
        if (activity instanceof Activity && !activity.isFinishing())
            panelContainer.setVisibility(View.GONE);
    }

    /**
     * Reloads on every show, so the balance, lists and selections start fresh each time the panel
     * opens.
     */
    public void show() {
        panelContainer.setVisibility(View.VISIBLE);
        loadGifts();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.example.moliao.R.id.tvGift:
                selectedTab = TAB_GIFT;
                setLeftSlideAnim();
                refreshTabs();
                break;

            case com.example.moliao.R.id.tvBag:
                selectedTab = TAB_BAG;
                setRightSlideAnim();
                refreshTabs();
                break;

            case com.example.moliao.R.id.tvRecharge:
                RechargeDiamondActivity.launch(activity);
                break;

            case com.example.moliao.R.id.tvToGive:
                // Checks run in this order: selection, count, target, balance; the first failure
                // shows its toast and stops. For example, price 10 with count 77 needs 770
                // diamonds, so a balance of 500 is rejected.
                if (selectedTab == TAB_GIFT) {
                    if (selectedGift == null || selectedGiftId <= 0) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_choose_gift));
                        return;
                    }

                    if (give_count <= 0) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_choose_num));
                        return;
                    }

                    if (TextUtils.isEmpty(target_id)) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_tip_no_target));
                        return;
                    }

                    int needPrice = selectedGift.getPrice() * give_count;
                    if (diamonds < needPrice) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_money));
                        return;
                    }

                    // Captured before the request, so the callback uses the gift chosen at send
                    // time even if the selection changes while the request is running.
                    final String animate = selectedGift.getAnimate();
                    final String image = selectedGift.getImage();
                    ApiClient.request(ApiClient.getService().giveGift(selectedGiftId, give_count, target_id, source_id), new ApiClient.ApiCallback<ResultEntity>(activity) {
                        @Override
                        public void onSuccess(@NonNull ResultEntity data) {
                            // After a successful send the panel closes. The animation is preferred
                            // over the static image, and the toast appears only when both are
                            // empty; the string event is then posted to EventBus subscribers.
                            hide();
                            if (!TextUtils.isEmpty(animate))
                                MediaOverlay.show(activity, animate);
                            else if (!TextUtils.isEmpty(image))
                                MediaOverlay.show(activity, image);
                            else
                                AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_give_success));

                            EventBus.getDefault().post("REFRESH_GIFTS_VIEW");
                        }
                    });
                } else if (selectedTab == TAB_BAG) {
                    // Unlike the gift branch, this branch makes no balance check before calling
                    // givingGift.
                    if (selectedBag == null || selectedBagId <= 0) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_choose_bag));
                        return;
                    }

                    if (give_count <= 0) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_no_choose_num));
                        return;
                    }

                    if (TextUtils.isEmpty(target_id)) {
                        AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_tip_no_target));
                        return;
                    }

                    final String animate = selectedBag.getAnimate();
                    final String image = selectedBag.getImage();
                    ApiClient.request(ApiClient.getService().givingGift(selectedBagId, give_count, target_id, source_id), new ApiClient.ApiCallback<ResultEntity>(activity) {
                        @Override
                        public void onSuccess(@NonNull ResultEntity data) {
                            hide();
                            if (!TextUtils.isEmpty(animate))
                                MediaOverlay.show(activity, animate);
                            else if (!TextUtils.isEmpty(image))
                                MediaOverlay.show(activity, image);
                            else
                                AppUtils.showToast(AppInitializer.appContext.getString(com.example.moliao.R.string.aml_str_give_success));

                            EventBus.getDefault().post("REFRESH_GIFTS_VIEW");
                        }
                    });
                }
                break;

            // Toggles the count picker and keeps the count text's selected state in step with it.
            case com.example.moliao.R.id.tvGiveCount:
                if (groupNum.getVisibility() == View.GONE) {
                    groupNum.setVisibility(View.VISIBLE);
                    giveCountText.setSelected(true);
                } else {
                    groupNum.setVisibility(View.GONE);
                    giveCountText.setSelected(false);
                }
                break;
            // The five preset rows map to fixed counts of 1, 10, 77, 188 and 365.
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
        }
    }
}
