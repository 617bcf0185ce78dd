/*
 * Hosts an effects control panel and moves it between stacked states: a collapsed icon, a bar of
 * mode buttons, a cute-class picker and the full beauty view. attachSdk wires everything in a
 * fixed order: it stores the SDK, hooks up AtmosphereConfig, registers for RxBus events and
 * reloads resources if the stored version is old. It then inflates the layout, looks up child
 * views and attaches listeners. Clicks and bus events open deeper states, and a touch on the
 * panel's own area closes the topmost open one. Background colours come from the full-screen flag
 * and the static isCute flag, and each colour helper does nothing until its views have been looked
 * up.
 */
package com.zenrovo.mt.views;

import app.beauty.BeautyConfig;

import app.resources.ResourceManager;
import app.resources.AtmosphereConfig;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.zenrovo.mt.R;
import com.zenrovo.sdk.MtSDK;

@SuppressWarnings("unused")
public class MtBeautyPanel extends ConstraintLayout {
    /**
     * Static, so the flag is shared by every panel instance and outlives any one panel;
     * restoreMtBeautyView reads and clears it to decide which state to return to.
     */
    public static boolean isCute = false; // 当前是否显示萌宠底部

    /**
     * Selects translucent colours (true) or opaque ones (false) in the three colour helpers;
     * changed through setRatioFull.
     */
    private boolean isFullScreen = true;
    /**
     * Read from the static BeautyConfig.mTextSrc when the panel is constructed, so a hint stored
     * by showHint in an earlier panel is shown again by initChildViews.
     */
    private String tipString = BeautyConfig.mTextSrc;
    private MtSDK mtSDK;
    private MtCuteClassView cuteClassView;
    private MtBeautyView mtBeautyView;
    private FrameLayout beautyModeBarLL;

    private View beauty, faceTrim, cuteId, filter, quickBeauty;
    private ImageView beautyIV;
    private ImageView btn_back;
    private View btn_bottom, btn_back_2;
    private RecyclerView cuteRecyclerView;
    private TextView tipsTV;
    private View indicatorLL, beautyLL;

    public MtBeautyPanel(Context context) {
        super(context);
    }

    public MtBeautyPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MtBeautyPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the cute-class picker in every case. Only when the beauty view is hidden does it also
     * swap in the back arrow, apply cute colours and hide the mode bar.
     */
    public void showQuickBeauty() {
        if (mtBeautyView != null && mtBeautyView.getVisibility() == GONE) {
            showBottomButton();
            applyCuteColors();
            hideBeautyModeContainer();
        }
        showCuteClassView();
    }

    /**
     * Tints the tab and content strips with the cute colour, translucent in full-screen mode, and
     * uses the white back icon; does nothing until initChildViews has looked up these views.
     */
    private void applyCuteColors() {
        if (indicatorLL != null && beautyLL != null && btn_back != null) {
            if (isFullScreen) {
                indicatorLL.setBackgroundColor(getResources().getColor(R.color.bg_tab_cute_70_transparent));
                beautyLL.setBackgroundColor(getResources().getColor(R.color.bg_tab_cute_70_transparent));
            } else {
                indicatorLL.setBackgroundColor(getResources().getColor(R.color.bg_tab_cute));
                beautyLL.setBackgroundColor(getResources().getColor(R.color.bg_tab_cute));
            }
            btn_back.setImageResource(R.drawable.icon_back_white);
        }
    }

    /**
     * Same pattern for the regular tabs: the 80% translucent panel colour in full-screen mode,
     * separate tab and content colours otherwise, and the black back icon. It also colours
     * btn_bottom, which applyCuteColors leaves alone.
     */
    private void applyFullBackground() {
        if (indicatorLL != null && beautyLL != null && btn_back != null && btn_bottom != null) {
            if (isFullScreen) {
                indicatorLL.setBackgroundColor(getResources().getColor(R.color.bg_panel_80_transparent));
                beautyLL.setBackgroundColor(getResources().getColor(R.color.bg_panel_80_transparent));
                btn_bottom.setBackgroundColor(getResources().getColor(R.color.bg_panel_80_transparent));
            } else {
                indicatorLL.setBackgroundColor(getResources().getColor(R.color.bg_panel_tab));
                beautyLL.setBackgroundColor(getResources().getColor(R.color.bg_panel_content));
                btn_bottom.setBackgroundColor(getResources().getColor(R.color.bg_panel_content));
            }
            btn_back.setImageResource(R.drawable.icon_back_black);
        }
    }

    /**
     * Recolours from isFullScreen and isCute together; in the cute case btn_bottom keeps whatever
     * colour it had. Called by setRatioFull, so the mode bar and the cute list must already be
     * looked up.
     */
    private void applyRobotTheme() {
        if (beautyModeBarLL != null && cuteRecyclerView != null && indicatorLL != null && beautyLL != null && btn_bottom != null) {
            if (isFullScreen) {
                beautyModeBarLL.setBackgroundColor(getResources().getColor(R.color.bg_panel_80_transparent));
                cuteRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_panel_80_transparent));
                if (isCute) {
                    indicatorLL.setBackgroundColor(getResources().getColor(R.color.bg_tab_cute_70_transparent));
                    beautyLL.setBackgroundColor(getResources().getColor(R.color.bg_tab_cute_70_transparent));
                } else {
                    indicatorLL.setBackgroundColor(getResources().getColor(R.color.bg_panel_80_transparent));
                    beautyLL.setBackgroundColor(getResources().getColor(R.color.bg_panel_80_transparent));
                    btn_bottom.setBackgroundColor(getResources().getColor(R.color.bg_panel_80_transparent));
                }
            } else {
                beautyModeBarLL.setBackgroundColor(getResources().getColor(R.color.bg_panel_content));
                cuteRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_panel_content));
                if (isCute) {
                    indicatorLL.setBackgroundColor(getResources().getColor(R.color.bg_tab_cute));
                    beautyLL.setBackgroundColor(getResources().getColor(R.color.bg_tab_cute));
                } else {
                    indicatorLL.setBackgroundColor(getResources().getColor(R.color.bg_panel_tab));
                    beautyLL.setBackgroundColor(getResources().getColor(R.color.bg_panel_content));
                    btn_bottom.setBackgroundColor(getResources().getColor(R.color.bg_panel_content));
                }
            }
        }
    }

    /**
     * Must run after inflateViews, since every field it uses here is set there.
     * cuteClassView.initialize() comes first because it inflates that view's layout, and the
     * cute_recyclerview lookup below finds nothing before that. setRatioFull(true) runs only after
     * all five colour targets are set; otherwise the null check in applyRobotTheme would skip the
     * recolour.
     */
    private void initChildViews() {
        cuteClassView.initialize();
        mtBeautyView.bindSdk(mtSDK);
        indicatorLL = mtBeautyView.findViewById(R.id.indicatorLL);
        beautyLL = mtBeautyView.findViewById(R.id.beautyLL);
        btn_back = mtBeautyView.findViewById(R.id.btn_back);
        btn_bottom = mtBeautyView.findViewById(R.id.btn_bottom);
        btn_back_2 = mtBeautyView.findViewById(R.id.btn_back_2);
        cuteRecyclerView = cuteClassView.findViewById(R.id.cute_recyclerview);
        setRatioFull(true);
        AtmosphereConfig.getInstance().load(getContext());
        showHint(tipString);

        // The collapsed icon expands into the mode bar and tells the host screen over RxBus to
        // hide its capture button; the touch handler below undoes both.
        beautyIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beautyModeBarLL != null && beautyModeBarLL.getVisibility() == GONE) {
                    beautyModeBarLL.setVisibility(VISIBLE);
                }
                if (beautyIV != null) {
                    beautyIV.setVisibility(GONE);
                }
                // 隐藏主界面拍摄按钮
                RxBus.get().post("HIDE_BTN_CAPTURE", true);
            }
        });

        // Beauty and face-trim open the beauty view on tabs 0 and 1 through showBeautyTab. Filter
        // and quick-beauty use tabs 3 and 4 through showFilterTab, which shows the back arrow
        // instead of btn_bottom.
        beauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBeautyTab(0);
            }
        });

        faceTrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBeautyTab(1);
            }
        });

        cuteId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuickBeauty();
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the bar view's controls before switching, a step the beauty and face-trim
                // buttons skip.
                mtBeautyView.barView.hideControls();
                showFilterTab(3);
            }
        });
        quickBeauty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mtBeautyView.barView.hideControls();
                showFilterTab(4);
            }
        });

        // Leaves the beauty view and returns to the picker or to the mode bar, depending on
        // isCute.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreMtBeautyView();
            }
        });

        // Unlike btn_back, this always returns to the mode bar and leaves isCute as it is.
        btn_back_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mtBeautyView != null && mtBeautyView.getVisibility() == VISIBLE) {
                    mtBeautyView.setVisibility(GONE);
                    showBeautyModeContainer();
                }
            }
        });

        // MOVE and UP fall through unhandled, so only the other actions, such as DOWN, close
        // anything, and one tap closes one state. States close from the top down: the beauty view,
        // then the picker, then the mode bar, which also brings back the icon and the capture
        // button. Returning false when nothing was open lets the touch pass on.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    return false;
                }
                // Calls performClick so click listeners and accessibility services still see this
                // touch as a click.
                view.performClick();
                if (mtBeautyView != null && mtBeautyView.getVisibility() == VISIBLE) {
                    restoreMtBeautyView();
                    return true;
                }
                if (cuteClassView != null && cuteClassView.getVisibility() == VISIBLE) {
                    cuteClassView.setVisibility(GONE);
                    showBeautyModeContainer();
                    return true;
                }
                if (beautyModeBarLL != null && beautyModeBarLL.getVisibility() == VISIBLE) {
                    beautyModeBarLL.setVisibility(GONE);
                    if (beautyIV != null) {
                        beautyIV.setVisibility(VISIBLE);
                    }
                    // 显示主界面拍摄按钮
                    RxBus.get().post("HIDE_BTN_CAPTURE", false);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Inflates the panel layout into this view and caches its direct children; the beauty view's
     * own children are looked up later in initChildViews.
     */
    private void inflateViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_beauty_panel, this);

        beautyIV = findViewById(R.id.beautyIV);
        cuteClassView = findViewById(R.id.cute_class_view);
        mtBeautyView = findViewById(R.id.mtBeautyView);
        beautyModeBarLL = findViewById(R.id.beautyModeContainer);

        beauty = findViewById(R.id.beauty);
        faceTrim = findViewById(R.id.face_trim);
        cuteId = findViewById(R.id.cute);
        filter = findViewById(R.id.filter);
        quickBeauty = findViewById(R.id.quick_beauty);

        tipsTV = findViewById(R.id.interaction_hint);
    }

    /**
     * Shows btn_bottom and hides the back arrow, the layout used by the beauty and face-trim tabs;
     * showBottomButton does the reverse.
     */
    private void restoreBottomButton() {
        if (btn_bottom != null && btn_back != null) {
            btn_bottom.setVisibility(VISIBLE);
            btn_back.setVisibility(GONE);
        }
    }

    private void restoreCuteClassView() {
        if (cuteClassView != null && cuteClassView.getVisibility() == VISIBLE) {
            cuteClassView.setVisibility(GONE);
        }
    }

    /**
     * Needs inflateViews to have run, because mtBeautyView is used directly. If isCute is set, it
     * is cleared and the picker reopens; otherwise the mode bar comes back.
     */
    private void restoreMtBeautyView() {
        mtBeautyView.setVisibility(GONE);
        if (isCute) {
            isCute = false;
            showCuteClassView();
        } else {
            showBeautyModeContainer();
        }
    }

    /**
     * Stores the mode and recolours at once. Before initChildViews the recolour is skipped and
     * only the flag changes, and the next recolour then uses it.
     */
    public void setRatioFull(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        applyRobotTheme();
    }

    /**
     * Callers pass 0 (beauty) or 1 (face trim). The tab is switched even when the view is already
     * open, but the buttons, colours and mode bar are reset only when the view opens from hidden.
     */
    public void showBeautyTab(int resId) {
        mtBeautyView.showBeautyMode(resId);
        if (mtBeautyView != null && mtBeautyView.getVisibility() == GONE) {
            restoreBottomButton();
            applyFullBackground();
            mtBeautyView.setVisibility(VISIBLE);
            hideBeautyModeContainer();
        }
    }

    private void showCuteClassView() {
        if (cuteClassView != null && cuteClassView.getVisibility() != VISIBLE) {
            cuteClassView.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides btn_bottom and shows the back arrow; used when opening the picker or the filter and
     * quick-beauty tabs.
     */
    private void showBottomButton() {
        if (btn_bottom != null && btn_back != null) {
            btn_bottom.setVisibility(GONE);
            btn_back.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns this for chaining. The constructors inflate nothing, so every view field stays null
     * until this runs. The RxBus registration here is paired with the unregister in
     * onDetachedFromWindow.
     */
    public MtBeautyPanel attachSdk(@NonNull MtSDK sdk) {
        this.mtSDK = sdk;
        AtmosphereConfig.getInstance().attach(getContext(), sdk);
        RxBus.get().register(this);
        checkModelVersion();
        inflateViews();
        initChildViews();
        return this;
    }

    /**
     * Compares the stored version with 1.3 as floats, and an empty stored version counts as 0.0.
     * For example, a stored "1.2" gives 1.3 > 1.2, so ResourceManager reloads and the version
     * becomes "1.3"; on the next start 1.3 > 1.3 is false and the reload is skipped.
     */
    private void checkModelVersion() {
        String currentVersion = AtmosphereConfig.getInstance().getVersion();
        if (currentVersion.equals("")) {
            currentVersion = "0.0";
        }
        if (Float.parseFloat("1.3") > Float.parseFloat(currentVersion)) {
            ResourceManager.getInstance().reloadAll(getContext());
            AtmosphereConfig.getInstance().setVersion("1.3");
        }
    }

    private void showBeautyModeContainer() {
        if (beautyModeBarLL != null && beautyModeBarLL.getVisibility() != VISIBLE) {
            beautyModeBarLL.setVisibility(VISIBLE);
        }
    }

    private void hideBeautyModeContainer() {
        if (beautyModeBarLL != null && beautyModeBarLL.getVisibility() == VISIBLE) {
            beautyModeBarLL.setVisibility(GONE);
        }
    }

    /**
     * Unregisters from RxBus so that events are no longer delivered to a detached panel.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RxBus.get().unregister(this);
    }

    /**
     * Delivered on the main thread for ACTION_CUTE_CLASS_SELECTED events. It maps picker mode n to
     * sticker mode n + 5, so 2 becomes 7. A mode outside 0–6 sets no sticker mode but still closes
     * the picker and opens the beauty view.
     */
    @Subscribe(tags = {@Tag("ACTION_CUTE_CLASS_SELECTED")}, thread = EventThread.MAIN_THREAD)
    public void selectCuteClass(Integer mode) {
        applyCuteColors();
        switch (mode) {
            case 0:
                mtBeautyView.showStickerMode(5);
                break;
            case 1:
                mtBeautyView.showStickerMode(6);
                break;
            case 2:
                mtBeautyView.showStickerMode(7);
                break;
            case 3:
                mtBeautyView.showStickerMode(8);
                break;
            case 4:
                mtBeautyView.showStickerMode(9);
                break;
            case 5:
                mtBeautyView.showStickerMode(10);
                break;
            case 6:
                mtBeautyView.showStickerMode(11);
                break;
        }
        if (mtBeautyView != null) {
            restoreCuteClassView();
            mtBeautyView.setVisibility(VISIBLE);
        }
    }

    /**
     * Same as showBeautyTab, but it swaps in the back arrow instead of btn_bottom; callers pass 3
     * or 4 after hiding the bar view's controls.
     */
    public void showFilterTab(int resId) {
        mtBeautyView.showBeautyMode(resId);
        if (mtBeautyView != null && mtBeautyView.getVisibility() == GONE) {
            showBottomButton();
            applyFullBackground();
            mtBeautyView.setVisibility(VISIBLE);
            hideBeautyModeContainer();
        }
    }

    /**
     * Also called directly by initChildViews with the stored hint. It writes the text back to the
     * static BeautyConfig.mTextSrc so later panels start with it, and hides the hint view for null
     * or empty text.
     */
    @Subscribe(tags = {@Tag("ACTION_SHOW_INTERACTION")}, thread = EventThread.MAIN_THREAD)
    public void showHint(String s) {
        BeautyConfig.mTextSrc = s;
        tipsTV.setVisibility(TextUtils.isEmpty(s) ? GONE : VISIBLE);
        tipsTV.setText(s);
    }
}
