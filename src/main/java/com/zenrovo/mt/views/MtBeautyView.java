/*
 * Builds a tabbed control panel over an MtSDK for face beauty, face shape, filters, quick beauty
 * and several sticker-style effects, with a ViewPager of feature pages under a scrolling tab
 * indicator. Nothing is usable until bindSdk runs: it stores the SDK, registers this view on
 * RxBus, inflates the layout, then wires listeners and the pager adapter. The integer currentType
 * selects the mode, and titleResIds holds the tab titles; together they decide how many pages
 * exist and which fragment each page gets. Selection and toggle state is read from and written to
 * the AtmosphereConfig singleton, where an index of -1 means nothing selected. RxBus events on the
 * main thread update the reset, cancel and delete buttons, and the view unregisters when it leaves
 * the window.
 */
package com.zenrovo.mt.views;

import indicator.IndicatorViewPagerHelper;

import aacaca.TransitionListenerBuilder;

import app.beauty.GreenScreen;

import app.beauty.fragment.AtmosphereFragment;
import app.beauty.fragment.BeautyFilterFragment;
import app.beauty.fragment.CuteSeriesFragment;
import app.beauty.fragment.DeleteDialogFragment;
import app.beauty.fragment.FunnyFilterFragment;
import app.beauty.fragment.ExpressionFragment;
import app.beauty.fragment.FaceBeautyFragment;
import app.beauty.fragment.FaceShapeFragment;
import app.beauty.fragment.FestivalFragment;
import app.beauty.fragment.FilterListFragment;
import app.beauty.fragment.GreenScreenFragment;
import app.beauty.fragment.MakeupListFragment;
import app.beauty.fragment.MaskFragment;
import app.beauty.fragment.QuickBeautyFragment;
import app.beauty.fragment.StickerFragment;
import app.beauty.fragment.StickerGridFragment;
import app.beauty.fragment.StickerPackFragment;
import app.beauty.fragment.ToolListFragment;

import app.beauty.BeautyConfig;
import app.resources.AtmosphereConfig;
import app.resources.ResetDialogFragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.viewpager.SViewPager;
import com.zenrovo.mt.R;
import com.zenrovo.sdk.MtSDK;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 美颜功能面板视图
 */

public class MtBeautyView extends LinearLayout {
    // MT SDK
    private MtSDK sdk;

    // 指示标签
    private ScrollIndicatorView indicatorView;
    // 标签标题资源
    private final List<Integer> titleResIds = new ArrayList<>();
    // 美颜开关
    private boolean faceBeautyEnabled = false;
    // 美型开关
    private boolean faceShapeEnabled = false;
    // 当前功能索引
    private int currentType = 0;

    // 控制器按钮
    private LinearLayout enableLayout;
    private TextView enableText;
    private ImageView enableIcon;
    private View divider;
    /**
     * Swiping is switched off in setupListeners, so pages change only through the tab indicator or
     * setCurrentItem.
     */
    private SViewPager viewPager;
    private TextView resetButton;
    private View cancelButton;
    private TextView deleteButton;
    private View backButton;

    // Fragments and Adapters
    private IndicatorViewPagerHelper.IndicatorFragmentAdapter pagerAdapter;
    
    // 绿幕
    private GreenScreenFragment greenScreenHelper;
    
    // 热门、节日、萌系列贴纸
    private StickerGridFragment hotStickerFragment;
    private FestivalFragment festivalFragment;
    private CuteSeriesFragment cuteSeriesFragment;

    // 表情重现 人像 配饰闪图 大气特效 水印
    private ExpressionFragment expressionFragment;
    private StickerFragment portraitController;
    private MaskFragment maskFragment;
    private AtmosphereFragment atmosphereFragment;
    private StickerPackFragment watermarkFragment;

    /**
     * Assigned in initViews and attached to the SDK there, so it stays null until bindSdk has run.
     */
    public MtBarView barView;

    /**
     * These static accessors take the view as an argument; the anonymous listeners and adapter
     * below reach every field through them with MtBeautyView.this.
     */
    public static int getCurrentType(MtBeautyView view) {
        return view.currentType;
    }

    public static GreenScreenFragment getGreenScreenHelper(MtBeautyView view) {
        return view.greenScreenHelper;
    }

    public static AtmosphereFragment getAtmosphereFragment(MtBeautyView view) {
        return view.atmosphereFragment;
    }

    /**
     * Each setter returns the value it just stored.
     */
    public static AtmosphereFragment setAtmosphereFragment(MtBeautyView view,
                                                            AtmosphereFragment atmosphereFragment) {
        return view.atmosphereFragment = atmosphereFragment;
    }

    public static StickerGridFragment getHotStickerFragment(MtBeautyView view) {
        return view.hotStickerFragment;
    }

    public static CuteSeriesFragment getCuteSeriesFragment(MtBeautyView view) {
        return view.cuteSeriesFragment;
    }

    public static StickerGridFragment setHotStickerFragment(MtBeautyView view,
                                                             StickerGridFragment hotStickerFragment) {
        return view.hotStickerFragment = hotStickerFragment;
    }

    public static FestivalFragment getFestivalFragment(MtBeautyView view) {
        return view.festivalFragment;
    }

    public static FestivalFragment setFestivalFragment(MtBeautyView view,
                                                        FestivalFragment festivalFragment) {
        return view.festivalFragment = festivalFragment;
    }

    public static GreenScreenFragment setGreenScreenHelper(MtBeautyView view,
                                                            GreenScreenFragment greenScreenHelper) {
        return view.greenScreenHelper = greenScreenHelper;
    }

    public static StickerFragment setPortraitController(MtBeautyView view,
                                                         StickerFragment portraitController) {
        return view.portraitController = portraitController;
    }

    public static StickerPackFragment getWatermarkFragment(MtBeautyView view) {
        return view.watermarkFragment;
    }

    public static StickerPackFragment setWatermarkFragment(MtBeautyView view,
                                                            StickerPackFragment watermarkFragment) {
        return view.watermarkFragment = watermarkFragment;
    }

    public static StickerFragment getPortraitController(MtBeautyView view) {
        return view.portraitController;
    }

    public static View getCancelButton(MtBeautyView view) {
        return view.cancelButton;
    }

    public static TextView getEnableText(MtBeautyView view) {
        return view.enableText;
    }

    public static boolean isFaceBeautyEnabled(MtBeautyView view) {
        return view.faceBeautyEnabled;
    }

    public static boolean setFaceBeautyEnabled(MtBeautyView view, boolean faceBeautyEnabled) {
        return view.faceBeautyEnabled = faceBeautyEnabled;
    }

    public static ImageView getEnableIcon(MtBeautyView view) {
        return view.enableIcon;
    }

    public static boolean isFaceShapeEnabled(MtBeautyView view) {
        return view.faceShapeEnabled;
    }

    public static MtSDK getSdk(MtBeautyView view) {
        return view.sdk;
    }

    public static boolean setFaceShapeEnabled(MtBeautyView view, boolean faceShapeEnabled) {
        return view.faceShapeEnabled = faceShapeEnabled;
    }

    public static ScrollIndicatorView getIndicatorView(MtBeautyView view) {
        return view.indicatorView;
    }

    /**
     * Returns the live list, not a copy; the adapter's page count and tab titles read it directly.
     */
    public static List getTitleResIds(MtBeautyView view) {
        return view.titleResIds;
    }

    public static CuteSeriesFragment setCuteSeriesFragment(MtBeautyView view,
                                                            CuteSeriesFragment cuteSeriesFragment) {
        return view.cuteSeriesFragment = cuteSeriesFragment;
    }

    /**
     * The invoke methods let outside callers and the listeners reach the private dialog and clear
     * helpers.
     */
    public static void invokeShowDeleteDialog(MtBeautyView view,
                                               DeleteDialogFragment.DeleteCallback callback) {
        view.showDeleteDialog(callback);
    }

    public static void invokeClearCuteSelection(MtBeautyView view) {
        view.clearCuteSelection();
    }

    public static void invokeShowResetDialog(MtBeautyView view) {
        view.showResetDialog();
    }

    public static void invokeClearHotSelection(MtBeautyView view) {
        view.clearHotSelection();
    }

    public static void invokeClearFestivalSelection(MtBeautyView view) {
        view.clearFestivalSelection();
    }

    public static ExpressionFragment getExpressionFragment(MtBeautyView view) {
        return view.expressionFragment;
    }

    public static MaskFragment getMaskFragment(MtBeautyView view) {
        return view.maskFragment;
    }

    /**
     * No views are inflated here; the panel stays empty until bindSdk is called.
     */
    public MtBeautyView(Context context) {
        super(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register call in bindSdk, so events stop reaching a view that is no
        // longer shown.
        RxBus.get().unregister(this);
    }

    /**
     * Marks the cute-series tab as having no selection, then redraws that tab only if the adapter
     * has already built it.
     */
    private void clearCuteSelection() {
        AtmosphereConfig.getInstance().setCuteIndex(-1);
        if (cuteSeriesFragment != null) {
            cuteSeriesFragment.refreshStickers();
        }
    }

    public static MaskFragment setMaskFragment(MtBeautyView view,
                                                MaskFragment maskFragment) {
        return view.maskFragment = maskFragment;
    }

    /**
     * Clears the festival tab selection the same way; the fragment is null until the sticker pages
     * have been built.
     */
    private void clearFestivalSelection() {
        AtmosphereConfig.getInstance().setFestivalIndex(-1);
        if (festivalFragment != null) {
            festivalFragment.refreshStickers();
        }
    }

    public static ExpressionFragment setExpressionFragment(MtBeautyView view,
                                                            ExpressionFragment expressionFragment) {
        return view.expressionFragment = expressionFragment;
    }

    private void showDeleteDialog(@Nullable DeleteDialogFragment.DeleteCallback listener) {
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity activity = (FragmentActivity) getContext();
        DeleteDialogFragment dialogFragment = new DeleteDialogFragment();
        // The callback is optional; without one the dialog is shown with no confirm handler set.
        if (listener != null) {
            dialogFragment.setCallback(listener);
        }
        dialogFragment.show(activity.getSupportFragmentManager(), "MtDeleteDialogFragment");
    }

    /**
     * Unlike the other two clear methods, the hot tab is reset by stopping its playback rather
     * than refreshing it.
     */
    private void clearHotSelection() {
        AtmosphereConfig.getInstance().setHotIndex(-1);
        if (hotStickerFragment != null) {
            hotStickerFragment.stopPlayback();
        }
    }

    private void showResetDialog() {
        // Shown with no callback; this view does not react to its result.
        FragmentActivity activity = (FragmentActivity) getContext();
        ResetDialogFragment dialogFragment = new ResetDialogFragment();
        dialogFragment.show(activity.getSupportFragmentManager(), "MtResetDialogFragment");
    }

    /**
     * 初始化所有视图元素
     */
    private void initViews() {
        // Inflates into this view itself, so the findViewById calls below find the layout's
        // children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mt_beauty, this);

        barView = findViewById(R.id.mtBarView);
        // Uses the sdk field, which bindSdk sets before calling initViews.
        barView.attach(sdk);

        indicatorView = findViewById(R.id.indicatorView);
        enableLayout = findViewById(R.id.enableLL);
        enableText = findViewById(R.id.enableTV);
        enableIcon = findViewById(R.id.enableIV);
        divider = findViewById(R.id.dividerV);
        viewPager = findViewById(R.id.viewPager);
        resetButton = findViewById(R.id.btn_reset);
        cancelButton = findViewById(R.id.btn_cancel);
        deleteButton = findViewById(R.id.btn_delete);
        backButton = findViewById(R.id.btn_back);
    }

    /**
     * Must run after initViews, since every view it touches is looked up there.
     */
    private void setupListeners() {
        // 阻止子元素穿透
        setOnClickListener(null);

        // 还原美颜美型控制状态
        faceBeautyEnabled = AtmosphereConfig.getInstance().isFaceBeautyEnabled();
        // Pushes the persisted toggles into the SDK so rendering matches the switch shown on
        // screen.
        sdk.setFaceBeautyEnable(faceBeautyEnabled);
        faceShapeEnabled = AtmosphereConfig.getInstance().isFaceShapeEnabled();
        sdk.setFaceShapeEnable(faceShapeEnabled);
        enableIcon.setSelected(faceBeautyEnabled);
        enableText.setSelected(faceBeautyEnabled);
        enableText.setText(faceBeautyEnabled ? R.string.beauty_on : R.string.beauty_off);
        
        // Gives the green screen helper a non-null value before the adapter builds the green
        // screen page, which replaces it with a new instance.
        greenScreenHelper = new GreenScreenFragment();
        // Syncs the reset button with the persisted flag; changeResetStatus only acts when the
        // button's enabled state differs from it.
        changeResetStatus(AtmosphereConfig.getInstance().isResetEnabled());
        // Deletes only in green screen mode (type 11), only when a background is selected, and
        // only for backgrounds loaded from disk.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 绿幕
                if (getCurrentType(MtBeautyView.this) == 11 &&
                        AtmosphereConfig.getInstance().getGreenScreenIndex() != -1) {
                    if (getGreenScreenHelper(MtBeautyView.this) == null) {
                        return;
                    }
                    // The persisted index is used directly as a position in the helper's list, so
                    // it must lie within that list.
                    final GreenScreen greenScreen = getGreenScreenHelper(MtBeautyView.this)
                            .greenScreens.get(AtmosphereConfig.getInstance().getGreenScreenIndex());
                    if (!greenScreen.isFromDisk()) {
                        return;
                    }
                    invokeShowDeleteDialog(MtBeautyView.this,
                            new DeleteDialogFragment.DeleteCallback() {
                        @Override
                        public void onConfirm() {
                            // 删除背景图片
                            greenScreen.delete(getContext());
                            getGreenScreenHelper(MtBeautyView.this)
                                    .removeItem(AtmosphereConfig.getInstance().getGreenScreenIndex());
                            // Clears the SDK's green screen so the renderer no longer uses the
                            // deleted image.
                            getSdk(MtBeautyView.this).setGreenScreenName("");
                            AtmosphereConfig.getInstance().setGreenScreen("", -1);
                            // Java's File.delete removes a directory only when it is empty.
                            new File(greenScreen.getDir()).delete();
                        }

                        @Override
                        public void onCancel() {}
                    });
                }
            }
        });

        // 重置事件
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reset confirmation dialog.
                invokeShowResetDialog(MtBeautyView.this);
            }
        });

        // 取消事件
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 贴纸
                if (getCurrentType(MtBeautyView.this) == 5) {
                        // A single sticker is active across the hot, festival and cute tabs, so
                        // cancelling clears the SDK, the persisted name and all three tab
                        // selections.
                        sdk.setDynamicStickerName("");
                        AtmosphereConfig.getInstance().setStickerName("");
                        invokeClearHotSelection(MtBeautyView.this);
                        invokeClearFestivalSelection(MtBeautyView.this);
                        invokeClearCuteSelection(MtBeautyView.this);
                }
                // 表情重现
                else if (getCurrentType(MtBeautyView.this) == 6) {
                    getExpressionFragment(MtBeautyView.this).refreshStickers();
                }
                // 配饰闪图
                else if (getCurrentType(MtBeautyView.this) == 7) {
                    getMaskFragment(MtBeautyView.this).refreshStickers();
                }
                // 大气特效
                else if (getCurrentType(MtBeautyView.this) == 8) {
                    getAtmosphereFragment(MtBeautyView.this).refreshStickers();
                }
                // 水印
                else if (getCurrentType(MtBeautyView.this) == 9) {
                    getWatermarkFragment(MtBeautyView.this).stopPlayback();
                }
                // 人像
                else if (getCurrentType(MtBeautyView.this) == 10) {
                    getPortraitController(MtBeautyView.this).stopPlayback();
                }
                // 抠背景
                else if (getCurrentType(MtBeautyView.this) == 11) {
                    getGreenScreenHelper(MtBeautyView.this).cancel();
                }
                // Cancel stays disabled after any cancellation until an ACTION_ENABLE_CANCEL event
                // or a page rebuild enables it again.
                getCancelButton(MtBeautyView.this).setEnabled(false);
            }
        });



        // 美颜/美型开关点击事件
        enableLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 toggles face beauty and type 1 toggles face shape; other types do
                // nothing, and the mode methods hide this layout for them.
                if (getCurrentType(MtBeautyView.this) == 0) { // 美颜
                    // Order: flip the flag, apply it in the SDK, persist it, then update the icon,
                    // text selection and label.
                    setFaceBeautyEnabled(MtBeautyView.this, !isFaceBeautyEnabled(MtBeautyView.this));
                    getSdk(MtBeautyView.this).setFaceBeautyEnable(isFaceBeautyEnabled(MtBeautyView.this));
                    AtmosphereConfig.getInstance().setFaceBeautyEnabled(isFaceBeautyEnabled(MtBeautyView.this));
                    getEnableIcon(MtBeautyView.this).setSelected(isFaceBeautyEnabled(MtBeautyView.this));
                    getEnableText(MtBeautyView.this).setSelected(isFaceBeautyEnabled(MtBeautyView.this));
                    getEnableText(MtBeautyView.this)
                            .setText(isFaceBeautyEnabled(MtBeautyView.this) ? R.string.beauty_on : R.string.beauty_off);
                    // Face beauty shows the bar's action controls, while face shape below shows
                    // its plain controls.
                    barView.showActionControls();
                } else if (getCurrentType(MtBeautyView.this) == 1) { // 美型
                    setFaceShapeEnabled(MtBeautyView.this, !isFaceShapeEnabled(MtBeautyView.this));
                    getSdk(MtBeautyView.this).setFaceShapeEnable(isFaceShapeEnabled(MtBeautyView.this));
                    AtmosphereConfig.getInstance().setFaceShapeEnabled(isFaceShapeEnabled(MtBeautyView.this));
                    getEnableIcon(MtBeautyView.this).setSelected(isFaceShapeEnabled(MtBeautyView.this));
                    getEnableText(MtBeautyView.this).setSelected(isFaceShapeEnabled(MtBeautyView.this));
                    getEnableText(MtBeautyView.this)
                            .setText(isFaceShapeEnabled(MtBeautyView.this) ? R.string.face_trim_on : R.string.face_trim_off);
                    barView.showPlainControls();
                }
            }
        });

        // 设置默认美颜美型标签
        titleResIds.clear();
        // Starts in face beauty mode: currentType is 0 and one tab is present, so the adapter
        // builds a single FaceBeautyFragment.
        titleResIds.add(R.string.face_beauty);
        enableIcon.setSelected(faceBeautyEnabled);
        enableText.setSelected(faceBeautyEnabled);
        enableText.setText(faceBeautyEnabled ? R.string.beauty_on : R.string.beauty_off);

        // 进入后执行的
        RxBus.get().post("ACTION_WHITENESS");

        // ViewPager移动监听器
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Redraws the tabs so the selected tab's look follows the new page.
                getIndicatorView(MtBeautyView.this).getIndicatorAdapter().notifyDataSetChanged();
                // 滤镜
                if (getCurrentType(MtBeautyView.this) == 3) {
                    switch (position) {
                        case 0:
                            barView.busCurrentFilterSelection(BeautyConfig.filterName);
                            break;
                        case 1:
                            barView.showEffectControls();
                            break;
                        case 2:
                        case 3:
                            barView.hideControls();
                            break;
                        case 4:
                            barView.showToneControls();
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 配置indicatorView
        indicatorView.setSplitAuto(false);
        IndicatorViewPagerHelper indicatorViewPagerHelper = new IndicatorViewPagerHelper(indicatorView, viewPager);
        // Turns off swipe paging on the SViewPager.
        viewPager.setCanScroll(false);
        // Filter mode has the most pages at five, so a limit of 6 keeps every page of any mode
        // alive once built.
        indicatorViewPagerHelper.setOffscreenLimit(6);

        // 初始化适配器
        pagerAdapter = new IndicatorViewPagerHelper.IndicatorFragmentAdapter(
                ((FragmentActivity) getContext()).getSupportFragmentManager()
        ) {
            @Override
            public int getCount() {
                // The page count is the number of tab titles, so a mode that adds no titles gets
                // zero pages.
                return getTitleResIds(MtBeautyView.this).size();
            }

            @Override
            public Fragment getFragmentForPage(int position) {
                // Types 0, 1 and 4 have one page each and ignore the position.
                if (getCurrentType(MtBeautyView.this) == 0) { // 美颜
                    return new FaceBeautyFragment();
                } else if (getCurrentType(MtBeautyView.this) == 1) { // 美型
                    return new FaceShapeFragment();
                } else if (getCurrentType(MtBeautyView.this) == 3) { // 滤镜
                    switch (position) {
                        case 0:
                            return new BeautyFilterFragment(); // 美颜滤镜
                        case 1:
                            return new FunnyFilterFragment(); // 特效滤镜
                        case 2:
                            return new FilterListFragment(); // 趣味滤镜
                        case 3:
                            return new MakeupListFragment(); // 魔法滤镜
                        case 4:
                            return new ToolListFragment(); // 色调滤镜
                    }
                } else if (getCurrentType(MtBeautyView.this) == 4) { // 一键美颜
                    return new QuickBeautyFragment();
                } else if (getCurrentType(MtBeautyView.this) == 5) { // 贴纸
                    // Cancel is enabled if any of the three sticker tabs holds a selection; this
                    // runs as each sticker page is built.
                    boolean isEnabled = false;
                    if (AtmosphereConfig.getInstance().getFestivalIndex() != -1 ||
                            AtmosphereConfig.getInstance().getHotIndex() != -1 ||
                            AtmosphereConfig.getInstance().getCuteIndex() != -1) {
                        isEnabled = true;
                    }
                    getCancelButton(MtBeautyView.this).setEnabled(isEnabled);

                    switch (position) {
                        case 0:
                            // Each sticker page is stored in its field so the clear methods and
                            // the cancel button can reach it.
                            setHotStickerFragment(MtBeautyView.this, new StickerGridFragment());
                            return getHotStickerFragment(MtBeautyView.this);
                        case 1:
                            setFestivalFragment(MtBeautyView.this, new FestivalFragment());
                            return getFestivalFragment(MtBeautyView.this);
                        case 2:
                            setCuteSeriesFragment(MtBeautyView.this, new CuteSeriesFragment());
                            return getCuteSeriesFragment(MtBeautyView.this);
                    }
                } else if (getCurrentType(MtBeautyView.this) == 6) { // 表情重现
                    // For types 6 to 11 cancel is enabled only when that type's persisted index is
                    // not -1, and the new fragment replaces the stored one.
                    getCancelButton(MtBeautyView.this).setEnabled((AtmosphereConfig.getInstance().getExpressionIndex() != -1));
                    setExpressionFragment(MtBeautyView.this, new ExpressionFragment());
                    return getExpressionFragment(MtBeautyView.this);
                } else if (getCurrentType(MtBeautyView.this) == 7) { // 配饰闪图
                    getCancelButton(MtBeautyView.this).setEnabled((AtmosphereConfig.getInstance().getMaskIndex() != -1));
                    setMaskFragment(MtBeautyView.this, new MaskFragment());
                    return getMaskFragment(MtBeautyView.this);
                } else if (getCurrentType(MtBeautyView.this) == 8) { // 大气特效
                    getCancelButton(MtBeautyView.this).setEnabled((AtmosphereConfig.getInstance().getAtmosphereIndex() != -1));
                    setAtmosphereFragment(MtBeautyView.this, new AtmosphereFragment());
                    return getAtmosphereFragment(MtBeautyView.this);
                } else if (getCurrentType(MtBeautyView.this) == 9) { // 水印
                    getCancelButton(MtBeautyView.this).setEnabled((AtmosphereConfig.getInstance().getWatermarkIndex() != -1));
                    setWatermarkFragment(MtBeautyView.this, new StickerPackFragment());
                    return getWatermarkFragment(MtBeautyView.this);
                } else if (getCurrentType(MtBeautyView.this) == 10) { // 人像
                    getCancelButton(MtBeautyView.this).setEnabled((AtmosphereConfig.getInstance().getPortraitIndex() != -1));
                    setPortraitController(MtBeautyView.this, new StickerFragment());
                    return getPortraitController(MtBeautyView.this);
                } else if (getCurrentType(MtBeautyView.this) == 11) { // 绿幕
                    getCancelButton(MtBeautyView.this).setEnabled((AtmosphereConfig.getInstance().getGreenScreenIndex() != -1));
                    setGreenScreenHelper(MtBeautyView.this, new GreenScreenFragment());
                    return getGreenScreenHelper(MtBeautyView.this);
                }
                // Returned for any type and position pair not matched above.
                return null;
            }

            @Override
            public View getViewForTab(int position, View convertView, ViewGroup container) {
                // Inflated without attaching to the container, which still supplies the
                // MarginLayoutParams cast below.
                TextView textView = (TextView) LayoutInflater.from(MtBeautyView.this.getContext()).inflate(
                        R.layout.item_indicator_tab, container, false);
                // Only the first tab in beauty mode gets a left margin; every other tab, and every
                // tab in sticker mode, has zero margins.
                if (position != 0 || MtBeautyPanel.isCute) { // 第一个元素是根据儿童模式和普通模式改用不同左margin
                    ((MarginLayoutParams) textView.getLayoutParams()).setMargins(0, 0, 0, 0);
                	textView.requestLayout();
				}
				else{
                    // 16dp -> px
                    int px = (int) (16 * textView.getContext().getResources().getDisplayMetrics().density + 0.5f);
                    ((MarginLayoutParams) textView.getLayoutParams()).setMargins(px, 0, 0, 0);
                    textView.requestLayout();
				}
                // The tab label is the string resource stored at the same position in titleResIds.
                textView.setText(textView.getContext().getResources().getString(titleResIds.get(position)));
                return textView;
            }

            @Override
            public int getItemPosition(Object object) {
                // Marks every existing page as gone so the pager rebuilds all pages on each data
                // change.
                return PagerAdapter.POSITION_NONE;
            }
        };
        indicatorViewPagerHelper.setAdapter(pagerAdapter);
    }

    /**
     * 更新为儿童模式
     * @param type 功能类型
     */
    public void showStickerMode(int type) {
        MtBeautyPanel.isCute = true;
        if (cancelButton != null) {
            cancelButton.setVisibility(View.VISIBLE);
        }
        if (deleteButton != null) {
            deleteButton.setVisibility(View.GONE);
        }
        // isShown is also false when an ancestor is hidden, so the back button is made visible in
        // that case too.
        if (backButton != null && !backButton.isShown()) {
            backButton.setVisibility(View.VISIBLE);
        }
        // currentType must be set before notifyDataSetChanged at the end, because the adapter
        // reads it to pick fragments.
        currentType = type;
        // Returns to the first page, since the new mode may have fewer pages than the current
        // position.
        viewPager.setCurrentItem(0);

        titleResIds.clear();

        switch (type) {
            case 5: // 贴纸
                titleResIds.add(R.string.hot);
                titleResIds.add(R.string.festival);
                titleResIds.add(R.string.cute_series);
                break;
            case 6: // 表情重现
                titleResIds.add(R.string.expression_recreation);
                break;
            case 7: // 配饰闪图
                titleResIds.add(R.string.mask);
                break;
            case 8: // 大气特效
                titleResIds.add(R.string.atmosphere_sticker);
                break;
            case 9: // 水印
                titleResIds.add(R.string.watermark);
                break;
            case 10: // 人像
                titleResIds.add(R.string.portrait);
                break;
            case 11: // 绿幕
                titleResIds.add(R.string.green_screen);
                // Green screen mode shows the delete button and hides back, the opposite of the
                // other sticker types.
                deleteButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            default:
                break;
        }

        // The on/off switch applies only to face beauty and face shape, so it is hidden here.
        enableLayout.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        barView.hideControls();
        // Tab colors blend between the selected color and the cute-mode unselected color as the
        // selection moves.
        indicatorView.setOnTransitionListener(new TransitionListenerBuilder()
                .setGradientColors(
                        getResources().getColor(R.color.mt_selected),
                        getResources().getColor(R.color.mt_unselected_cute)
                ));
        // Forces every page and tab to rebuild for the new type and titles.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 更新为美颜模式
     * @param type 功能类型
     */
    public void showBeautyMode(int type) {
        MtBeautyPanel.isCute = false;
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
        if (deleteButton != null) {
            deleteButton.setVisibility(View.GONE);
        }
        currentType = type;
        viewPager.setCurrentItem(0);

        titleResIds.clear();

        if (currentType == 0) { // 美颜
            titleResIds.add(R.string.face_beauty);
            enableLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            barView.showActionControls();
            // Re-reads the persisted flag so the switch matches the stored state when the mode is
            // entered.
            faceBeautyEnabled = AtmosphereConfig.getInstance().isFaceBeautyEnabled();
            enableIcon.setSelected(faceBeautyEnabled);
            enableText.setSelected(faceBeautyEnabled);
            enableText.setText(faceBeautyEnabled ? R.string.beauty_on : R.string.beauty_off);
            // Face beauty posts the whiteness action and face shape posts the eye enlarging action
            // on entry.
            RxBus.get().post("ACTION_WHITENESS");
        } else if (currentType == 1) { // 美型
            titleResIds.add(R.string.face_shape);
            enableLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            barView.showPlainControls();
            // The switch shows the face shape state here, with its own on and off labels.
            faceShapeEnabled = AtmosphereConfig.getInstance().isFaceShapeEnabled();
            enableIcon.setSelected(faceShapeEnabled);
            enableText.setSelected(faceShapeEnabled);
            enableText.setText(faceShapeEnabled ? R.string.face_trim_on : R.string.face_trim_off);
            RxBus.get().post("ACTION_EYE_ENLARGING");
        } else if (currentType == 3) { // 滤镜
            titleResIds.add(R.string.beauty_filter);
            titleResIds.add(R.string.effect_filter);
            titleResIds.add(R.string.funny_filter);
            titleResIds.add(R.string.magic_filter);
            titleResIds.add(R.string.tone_filter);
            enableLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else if (currentType == 4) { // 一键美颜
            titleResIds.add(R.string.quick_beauty);
            enableLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // Beauty modes use the normal unselected color, unlike the cute color in sticker mode.
        indicatorView.setOnTransitionListener(new TransitionListenerBuilder()
                .setGradientColors(
                        getResources().getColor(R.color.mt_selected),
                        getResources().getColor(R.color.mt_unselected)
                ));
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定SDK
     * @param sdk MT SDK
     * @return 当前视图
     */
    public MtBeautyView bindSdk(MtSDK sdk) {
        this.sdk = sdk;
        RxBus.get().register(this);
        initViews();
        setupListeners();

        return this;
    }

    @Subscribe(
            tags = {
                    @Tag("ACTION_RESET_IS_ENABLED")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void changeResetStatus(Boolean show) {
        if (show) {
            if (!resetButton.isEnabled()) {
                resetButton.setEnabled(true);
                AtmosphereConfig.getInstance().setResetEnabled(true);
            }
        } else {
            if (resetButton.isEnabled()) {
                resetButton.setEnabled(false);
                AtmosphereConfig.getInstance().setResetEnabled(false);
                // When reset becomes disabled in face beauty or face shape mode, the bar's current
                // action is re-posted so its controls refresh.
                if (currentType == 0 ||
                        currentType == 1) {
                    barView.busCurrentAction(barView.currentAction);
                }
            }
        }
    }

    @Subscribe(
            tags = {
                    @Tag("ACTION_ENABLE_CANCEL")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void enableBtnCancel(String resPath) {
        if (cancelButton != null) {
            cancelButton.setEnabled(true);
        }
        if (!TextUtils.isEmpty(resPath)) {
            if (!resPath.equals("default")) {
                clearHotSelection();
            }
            if (!resPath.equals("jieri")) {
                clearFestivalSelection();
            }
            if (!resPath.equals("mengxi")) {
                clearCuteSelection();
            }
        }
    }

    @Subscribe(
            tags = {
                    @Tag("ACTION_QUICK_BEAUTY")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void greenScreenSelected(String imgDirName) {
        // 根据当前选中的绿幕背景是否可删除，更新删除按钮状态
        if (AtmosphereConfig.getInstance().getGreenScreenIndex() == -1 ||
                greenScreenHelper == null ||
                greenScreenHelper.greenScreens.size() == 0) {
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(getResources().getColor(R.color.mt_text_unselected));
            return;
        }

        // The index must be within the helper's list for this get to succeed.
        final GreenScreen greenScreen = greenScreenHelper.greenScreens.get(AtmosphereConfig.getInstance().getGreenScreenIndex());
        // Only backgrounds loaded from disk can be deleted, matching the check in the delete
        // button's handler.
        if (greenScreen.isFromDisk()) {
            deleteButton.setEnabled(true);
            deleteButton.setTextColor(getResources().getColor(android.R.color.white));
        } else {
            deleteButton.setEnabled(false);
            deleteButton.setTextColor(getResources().getColor(R.color.mt_text_unselected));
        }
    }

    /**
     * Layout-inflation constructors also leave the panel empty until bindSdk is called.
     */
    public MtBeautyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MtBeautyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public MtBeautyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
