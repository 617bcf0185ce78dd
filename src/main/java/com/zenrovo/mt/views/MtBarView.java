/*
 * Drives one shared slider that adjusts whichever beauty, face-shape, filter, tone, effect or
 * quick-beauty parameter is currently selected. A selection arrives either as an RxBus event or
 * through a show* method. Each handler stores the active action string in currentAction, loads the
 * saved value from AtmosphereConfig, moves the slider and value bubble, and in most cases pushes
 * the value to MtSDK. When the user drags, onProgressChanged switches on currentAction, turns the
 * slider position into the parameter value, and writes it both to the SDK and to AtmosphereConfig.
 * attach must run before anything else, because it supplies the SDK, inflates the layout, binds
 * listeners and registers for bus events; detaching from the window unregisters.
 */
package com.zenrovo.mt.views;

import app.beauty.BeautyConfig;
import app.beauty.EffectFilterType;
import app.beauty.QuickBeautyStyle;
import app.beauty.ToneFilter;

import app.resources.AtmosphereConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.zenrovo.mt.R;
import com.zenrovo.sdk.MtSDK;

/**
 * None of the constructors inflate anything, so every view field and the SDK stay null until
 * attach is called.
 */
public class MtBarView extends LinearLayout {
    /**
     * Assigned only in attach; the touch listener, the seek listener and most bus handlers call it
     * without a null check.
     */
    private MtSDK sdk;

    /**
     * The key that onProgressChanged switches on to decide which parameter a drag changes; bus
     * handlers and show* methods overwrite it whenever the selection changes.
     */
    public String currentAction = "ACTION_WHITENESS";//当前执行的操作
    /**
     * Updated by busCurrentAction for the skin actions and brightness, and replayed by
     * showActionControls so that reopening that panel restores the last slider target.
     */
    private String lastAction = "ACTION_WHITENESS";//上次执行的美颜操作
    /**
     * Updated by busCurrentAction for the shape actions, including ACTION_DARK_SMILING, and
     * replayed by showPlainControls.
     */
    private String lastOffsetAction = "ACTION_EYE_ENLARGING";//上次执行的美型操作

    /**
     * These four selections start from the static BeautyConfig values, and every handler that
     * changes one writes the new value back to BeautyConfig so the two stay in step.
     */
    private QuickBeautyStyle currentQuickBeauty = BeautyConfig.quickBeauty;//当前一键美颜风格
    private String currentFilterName = BeautyConfig.filterName;//当前滤镜名称
    private EffectFilterType currentEffectFilter = BeautyConfig.effectFilter;//当前效果滤镜
    private ToneFilter currentToneFilter = BeautyConfig.toneFilter;//当前色调滤镜

    /**
     * All view references are filled by bindViews during attach.
     */
    private TextView bubbleText;//气泡文本
    private TextView numberText;//文本
    private SeekBar seekBar;
    private View progressView, middleView;
    private ImageView renderEnableIcon;

    public MtBarView(Context context) {
        super(context);
    }

    public MtBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MtBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 关联执行者
     *
     */
    public MtBarView attach(MtSDK sdk) {
        // The order matters: the SDK must be stored before listeners or bus handlers can call it,
        // and bindViews must run before bindListeners because bindListeners uses the inflated
        // seekBar and icon.
        this.sdk = sdk;
        RxBus.get().register(this);
        bindViews();
        bindListeners();
        return this;
    }

    private void bindViews() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the findViewById calls below search the new children.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_mt_bar, this);
        bubbleText = findViewById(R.id.bubbleTV);
        numberText = findViewById(R.id.numberTV);
        seekBar = findViewById(R.id.seekBar);
        progressView = findViewById(R.id.progressV);
        middleView = findViewById(R.id.middleV);
        renderEnableIcon = findViewById(R.id.renderEnableIV);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        // The listener is set before the reset to 0, but setProgress is a programmatic change and
        // arrives with fromUser false, so it does not write anything to the SDK.
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setProgress(0);
        renderEnableIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing the icon turns rendering off and lifting the finger turns it back on;
                // every other action returns false and leaves the render state unchanged.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        sdk.setRenderEnable(false);
                        // Returning true on ACTION_DOWN claims the gesture, which Android requires
                        // before it will deliver the later ACTION_UP to this listener.
                        return true;
                    case MotionEvent.ACTION_UP:
                        sdk.setRenderEnable(true);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the register call in attach, so the view stops receiving bus events once it
        // leaves the window.
        RxBus.get().unregister(this);
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Bus handlers call seekBar.setProgress themselves, and those calls land here with
            // fromUser false. Returning early stops them from writing the value straight back,
            // which is why each handler also calls updatePlainBubble or updateOffsetBubble on its
            // own.
            if (!fromUser) {
                Log.e("myLog","not from user");
                return; //不是用户行为
            }
            // An action string not listed here changes nothing. Plain cases pass progress through
            // unchanged. Offset cases centre on 50 and pass progress - 50, so a slider at 80 sends
            // +30 and one at 20 sends -30.
            switch (currentAction) {
                case "ACTION_WHITENESS"://美白
                    updatePlainBubble(progress);
                    sdk.setWhitenessValue(progress);
                    AtmosphereConfig.getInstance().setWhiteness(progress);
                    refreshReset();
                    break;
                case "ACTION_BLURRINESS"://磨皮
                    updatePlainBubble(progress);
                    sdk.setBlurrinessValue(progress);
                    // Blurriness and precise skin clear each other in the stored config: choosing
                    // one stores 0 for the other. Only AtmosphereConfig is zeroed here; the SDK
                    // receives just the new value.
                    AtmosphereConfig.getInstance().setPreciseSkin(0);
                    AtmosphereConfig.getInstance().setBlurriness(progress);
                    refreshReset();
                    break;
                case "ACTION_ROSINESS"://红润
                    updatePlainBubble(progress);
                    sdk.setRosinessValue(progress);
                    AtmosphereConfig.getInstance().setRosiness(progress);
                    refreshReset();
                    break;
                case "ACTION_CLEARNESS"://清晰
                    updatePlainBubble(progress);
                    sdk.setClearnessValue(progress);
                    AtmosphereConfig.getInstance().setClearness(progress);
                    refreshReset();
                    break;
                case "ACTION_PRECISE_SKIN"://精致皮肤
                    updatePlainBubble(progress);
                    sdk.setPrecisenessValue(progress);
                    // Mirror of the blurriness case: the stored blurriness is zeroed before
                    // precise skin is saved.
                    AtmosphereConfig.getInstance().setBlurriness(0);
                    AtmosphereConfig.getInstance().setPreciseSkin(progress);
                    refreshReset();
                    break;
                case "ACTION_DARK_SMILING"://祛黑眼圈
                    updatePlainBubble(progress);
                    Log.i("设置黑眼圈:", progress + "%");
                    sdk.setDarkCircleRemovingValue(progress);
                    AtmosphereConfig.getInstance().setDarkCircleRemoving(progress);
                    refreshReset();
                    break;
                case "ACTION_EYE_ENLARGING"://大眼
                    updatePlainBubble(progress);
                    sdk.setEyeEnlargingValue(progress);
                    AtmosphereConfig.getInstance().setEyeEnlarging(progress);
                    refreshReset();
                    break;
                case "ACTION_CHEEK_THINNING"://瘦脸
                    updatePlainBubble(progress);
                    sdk.setCheekThinningValue(progress);
                    AtmosphereConfig.getInstance().setCheekThinning(progress);
                    refreshReset();
                    break;
                case "ACTION_MOUTH_SMILING"://微笑嘴唇
                    updatePlainBubble(progress);
                    sdk.setMouthSmilingEnlargingValue(progress);
                    AtmosphereConfig.getInstance().setMouthSmiling(progress);
                    refreshReset();
                    break;
                case "ACTION_BRIGHTNESS"://亮度
                    // Brightness uses the offset bubble and the 50-centred mapping, so its stored
                    // value runs from negative to positive around zero.
                    updateOffsetBubble(progress);
                    sdk.setBrightnessValue(progress - 50);
                    AtmosphereConfig.getInstance().setBrightness(progress - 50);
                    refreshReset();
                    break;
                case "ACTION_HEAD_LESSENING"://头型
                    updatePlainBubble(progress);
                    sdk.setHeadLesseningValue(progress);
                    AtmosphereConfig.getInstance().setHeadLessening(progress);
                    refreshReset();
                    break;
                case "ACTION_FACE_LESSENING"://脸型
                    updatePlainBubble(progress);
                    sdk.setFaceLesseningValue(progress);
                    AtmosphereConfig.getInstance().setFaceLessening(progress);
                    refreshReset();
                    break;
                // The filter, tone and effect cases save strength under a name and do not call
                // refreshReset, so dragging them leaves the reset-enabled state untouched.
                case "ACTION_FILTER"://滤镜
                    updatePlainBubble(progress);
                    sdk.setBeautyFilterName(currentFilterName, progress);
                    AtmosphereConfig.getInstance().setFilterName(currentFilterName, progress);
                    break;
                case "ACTION_QUICK_BEAUTY"://一键美颜
                    updatePlainBubble(progress);
                    sdk.setBeautyStyle(currentQuickBeauty.styleCode, progress);
                    // Besides setting the style strength in the SDK, applyQuickBeauty rewrites the
                    // filter name, applies the style to AtmosphereConfig and decides whether reset
                    // is enabled.
                    applyQuickBeauty(currentQuickBeauty, progress);
                    AtmosphereConfig.getInstance().setQuickBeauty(currentQuickBeauty.name(), progress);
                    break;
                case "ACTION_TONE_FILTER":
                    updatePlainBubble(progress);
                    sdk.setToneFilterType(currentToneFilter.getFilterType(), progress);
                    // Tone strength is saved under the name the filter reports for this context,
                    // and busCurrentToneFilter reads it back with the same key.
                    AtmosphereConfig.getInstance().setToneFilter(currentToneFilter.getName(getContext()), progress);
                    break;
                case "ACTION_EFFECT_FILTER"://纯效果滤镜
                    updatePlainBubble(progress);
                    sdk.setEffectFilterType(currentEffectFilter.getEffectFilter(), progress);
                    AtmosphereConfig.getInstance().setEffectFilter(currentEffectFilter.getName(getContext()), progress);
                    break;
                case "ACTION_EYE_CORNER_ENLARGING"://眼角提高
                    updatePlainBubble(progress);
                    sdk.setEyeCornerEnlargingValue(progress);
                    AtmosphereConfig.getInstance().setEyeCornerEnlarging(progress);
                    refreshReset();
                    break;
                case "ACTION_NOSE_ROOT_ENLARGING"://鼻梁增高
                    updatePlainBubble(progress);
                    sdk.setNoseRootEnlargingValue(progress);
                    AtmosphereConfig.getInstance().setNoseRootEnlarging(progress);
                    refreshReset();
                    break;
                case "ACTION_EYE_SPACING"://眼距调整
                    updateOffsetBubble(progress);
                    sdk.setEyeSpacingTrimmingValue(progress - 50);
                    AtmosphereConfig.getInstance().setEyeSpacing(progress - 50);
                    refreshReset();
                    break;
                case "ACTION_NOSE_APEX_LESSENING"://鼻头缩小
                    updatePlainBubble(progress);
                    sdk.setNoseApexLesseningValue(progress);
                    AtmosphereConfig.getInstance().setNoseApexLessening(progress);
                    refreshReset();
                    break;
                case "ACTION_NOSE_ENLARGING"://鼻翼大小
                    updateOffsetBubble(progress);
                    sdk.setNoseEnlargingValue(progress - 50);
                    AtmosphereConfig.getInstance().setNoseEnlarging(progress - 50);
                    refreshReset();
                    break;
                case "ACTION_NOSE_THINNING"://瘦鼻
                    updateOffsetBubble(progress);
                    // The sign is flipped as well as centred: progress 70 sends -(70-50) = -20,
                    // and busCurrentAction reverses it when restoring, so a stored -20 returns to
                    // position 70.
                    sdk.setNoseThinningValue(-(progress - 50));
                    AtmosphereConfig.getInstance().setNoseThinning(-(progress - 50));
                    refreshReset();
                    break;
                case "ACTION_MOUTH_TRIMMING"://修饰嘴唇
                    updateOffsetBubble(progress);
                    sdk.setMouthTrimmingValue(progress - 50);
                    AtmosphereConfig.getInstance().setMouthTrimming(progress - 50);
                    refreshReset();
                    break;
                case "ACTION_PHILTRUM_TRIMMING"://人中大小
                    updateOffsetBubble(progress);
                    // Same inverted mapping as nose thinning: progress 30 sends +20 and progress
                    // 70 sends -20.
                    sdk.setPhiltrumTrimmingValue(-(progress - 50));
                    AtmosphereConfig.getInstance().setPhiltrumTrimming(-(progress - 50));
                    refreshReset();
                    break;
                case "ACTION_EYE_CORNER_TRIMMING"://内眼角位置
                    updateOffsetBubble(progress);
                    sdk.setEyeCornerTrimmingValue(progress - 50);
                    AtmosphereConfig.getInstance().setEyeCornerTrimming(progress - 50);
                    refreshReset();
                    break;
                case "ACTION_FOREHEAD_TRIMMING"://额头调整
                    updateOffsetBubble(progress);
                    sdk.setForeheadTrimmingValue(progress - 50);
                    AtmosphereConfig.getInstance().setForeheadTrimming(progress - 50);
                    refreshReset();
                    break;
                case "ACTION_CHIN_TRIMMING"://下巴调整
                    updateOffsetBubble(progress);
                    sdk.setChinTrimmingValue(progress - 50);
                    AtmosphereConfig.getInstance().setChinTrimming(progress - 50);
                    refreshReset();
                    break;
                case "ACTION_JAW_BONE_THINNING"://下颌角大小
                    updatePlainBubble(progress);
                    sdk.setJawboneThinningValue(progress);
                    AtmosphereConfig.getInstance().setJawBoneThinning(progress);
                    refreshReset();
                    break;
                case "ACTION_CHEEK_BONE_THINNING"://颧骨大小
                    updatePlainBubble(progress);
                    sdk.setCheekboneThinningValue(progress);
                    AtmosphereConfig.getInstance().setCheekboneThinning(progress);
                    refreshReset();
                    break;
                case "ACTION_CHEEK_NARROWING"://面颊宽度
                    updatePlainBubble(progress);
                    sdk.setCheekNarrowingValue(progress);
                    AtmosphereConfig.getInstance().setCheekNarrowing(progress);
                    refreshReset();
                    break;
                case "ACTION_TEMPLE_ENLARGING"://太阳穴
                    updatePlainBubble(progress);
                    sdk.setTempleEnlargingValue(progress);
                    AtmosphereConfig.getInstance().setTempleEnlarging(progress);
                    refreshReset();
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The floating value bubble is shown only while a finger is on the slider; numberText
            // stays visible the whole time.
            bubbleText.setVisibility(VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            bubbleText.setVisibility(GONE);
        }
    };

    //以50为中点的双向滑动条
    private void updateOffsetBubble(int progress) {
        // Lays out the two-way slider whose neutral point is 50. Setting the secondary progress to
        // 50 marks the centre, the text shows the signed offset (progress 35 gives "-15%"), and
        // the bubble and progressView are placed from the measured slider width.
        int startProgress = 50;
        seekBar.setSecondaryProgress(startProgress);
        // The middle marker is hidden only when progress is 49, 50 or 51, that is, strictly
        // between 48 and 52.
        middleView.setVisibility(progress > (startProgress - 2) && progress < (startProgress + 2) ? GONE : VISIBLE);
        String text = (progress - startProgress) + "%";
        numberText.setText(text);
        // Usable track width is the view width minus 32dp converted to pixels with the +0.5
        // rounding term; at density 3 and width 1032 this gives 1032 - 96.5 = 935.5.
        float seekBarRealWidth = seekBar.getWidth() - (32 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        bubbleText.setText(text);
        // Horizontal position as a fraction of 100 steps of the track: with the 935.5 track,
        // progress 40 gives 374.2, and the bubble is then shifted right by 1dp (3.5 at density 3).
        float startX = seekBarRealWidth / 100 * progress;
        bubbleText.setX(startX + (1 * getContext().getResources().getDisplayMetrics().density + 0.5f));
        progressView.setVisibility(VISIBLE);
        // A 5dp pixel threshold: progressView gets a non-zero width only when startX goes past it.
        float centerX = (5 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
        // Below progress 53, the width follows the thumb, minus the threshold; at 935.5 track
        // width and density 3, progress 30 gives 280.65 - 15.5 ≈ 265. From 53 upward it is fixed
        // at half the track, 467 here after the int cast. Whenever startX is at or below the
        // threshold, the width is 0.
        if (startX > centerX) {
            if (progress < (startProgress + 3)) {
                layoutParams.width = (int) (startX - centerX);
            } else {
                layoutParams.width = (int) (seekBarRealWidth / 2);
            }
        } else {
            layoutParams.width = 0;
        }
        // The width change only takes effect once the modified params are set back on the view.
        progressView.setLayoutParams(layoutParams);
    }

    //从0开始的滑动条
    private void updatePlainBubble(int progress) {
        // Clears the secondary progress and hides the centre marker and progressView, so a slider
        // that was just in offset mode shows nothing left over from it.
        seekBar.setSecondaryProgress(0);
        middleView.setVisibility(GONE);
        String text = progress + "%";
        numberText.setText(text);
        float seekBarRealWidth = seekBar.getWidth() - (32 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        bubbleText.setText(text);
        // Same position formula as the offset version, with the 1dp shift folded in: at density 3
        // and width 1032, progress 100 puts the bubble at 935.5 + 3.5 = 939.
        float startX = seekBarRealWidth / 100 * progress + (1 * getContext().getResources().getDisplayMetrics().density + 0.5f);
        bubbleText.setX(startX);
        progressView.setVisibility(GONE);
    }

    private void refreshReset() {
        // Posts true under the reset tag whenever a slider value changes; applyQuickBeauty is the
        // only place that posts false.
        RxBus.get().post("ACTION_RESET_IS_ENABLED", true);//复位可以点击
    }

    public void showQuickBeautyControls() {
        // Switches the drag target to quick beauty without reloading the saved strength;
        // busCurrentQuickBeautySelection sets the slider before calling this.
        currentAction = "ACTION_QUICK_BEAUTY";
        numberText.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        seekBar.setEnabled(true);
    }

    public void showToneControls() {
        numberText.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        seekBar.setEnabled(true);
        // Replays the current tone filter through its bus handler, which reloads the saved
        // strength and also resends it to the SDK.
        busCurrentToneFilter(currentToneFilter);
    }

    /**
     * Leaves the slider's enabled state as it was; only the show*Controls methods that change the
     * selection set it.
     */
    public void showControls() {
        numberText.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        progressView.setVisibility(GONE);
        middleView.setVisibility(GONE);
    }

    public void hideControls() {
        // INVISIBLE instead of GONE keeps the text and slider taking up layout space, so the bar
        // keeps its size when a no-filter choice hides them.
        numberText.setVisibility(INVISIBLE);
        seekBar.setVisibility(INVISIBLE);
        progressView.setVisibility(GONE);
        middleView.setVisibility(GONE);
    }

    public void showFilterControls() {
        currentAction = "ACTION_FILTER";
        numberText.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        seekBar.setEnabled(true);
    }

    public void showActionControls() {
        numberText.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        // The slider can be dragged only while face beauty is enabled in AtmosphereConfig, but its
        // value is still restored below.
        seekBar.setEnabled(AtmosphereConfig.getInstance().isFaceBeautyEnabled());
        // Calling the bus handler directly restores the last skin action, including its slider
        // position and bubble.
        busCurrentAction(lastAction);
    }

    public void showEffectControls() {
        numberText.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        seekBar.setEnabled(true);
        busCurrentEffectFilter(currentEffectFilter);
    }

    public void showPlainControls() {
        numberText.setVisibility(VISIBLE);
        seekBar.setVisibility(VISIBLE);
        // Face-shape sliders follow a separate enable flag from the skin sliders.
        seekBar.setEnabled(AtmosphereConfig.getInstance().isFaceShapeEnabled());
        busCurrentAction(lastOffsetAction);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void busCurrentAction(String action) {
        currentAction = action;
        switch (action) {
            case "ACTION_WHITENESS":
                // setProgress is programmatic and is ignored by onProgressChanged, so the bubble
                // is updated explicitly on the next line, and no value is sent to the SDK when
                // only the selection changes.
                seekBar.setProgress(AtmosphereConfig.getInstance().getWhitenessValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getWhitenessValue());
                lastAction = "ACTION_WHITENESS";
                break;
            case "ACTION_BLURRINESS":
                seekBar.setProgress(AtmosphereConfig.getInstance().getBlurrinessValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getBlurrinessValue());
                lastAction = "ACTION_BLURRINESS";
                break;
            case "ACTION_ROSINESS":
                seekBar.setProgress(AtmosphereConfig.getInstance().getRosinessValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getRosinessValue());
                lastAction = "ACTION_ROSINESS";
                break;
            case "ACTION_CLEARNESS":
                seekBar.setProgress(AtmosphereConfig.getInstance().getClearnessValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getClearnessValue());
                lastAction = "ACTION_CLEARNESS";
                break;
            case "ACTION_PRECISE_SKIN":
                seekBar.setProgress(AtmosphereConfig.getInstance().getPreciseSkinValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getPreciseSkinValue());
                lastAction = "ACTION_PRECISE_SKIN";
                break;
            case "ACTION_DARK_SMILING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getDarkCircleRemovingValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getDarkCircleRemovingValue());
                // Dark-circle removal is stored as an offset action even though it uses the plain
                // bubble and plain mapping.
                lastOffsetAction = "ACTION_DARK_SMILING";
                break;
            case "ACTION_EYE_ENLARGING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getEyeEnlargingValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getEyeEnlargingValue());
                lastOffsetAction = "ACTION_EYE_ENLARGING";
                break;
            case "ACTION_CHEEK_THINNING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getCheekThinningValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getCheekThinningValue());
                lastOffsetAction = "ACTION_CHEEK_THINNING";
                break;
            case "ACTION_MOUTH_SMILING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getMouthSmilingValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getMouthSmilingValue());
                lastOffsetAction = "ACTION_MOUTH_SMILING";
                break;
            case "ACTION_BRIGHTNESS":
                // Turns the stored signed value back into a slider position: stored -30 becomes 20
                // and stored +30 becomes 80. Brightness is remembered in lastAction, not
                // lastOffsetAction.
                seekBar.setProgress(AtmosphereConfig.getInstance().getBrightnessValue() + 50);
                updateOffsetBubble(AtmosphereConfig.getInstance().getBrightnessValue() + 50);
                lastAction = "ACTION_BRIGHTNESS";
                break;
            case "ACTION_HEAD_LESSENING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getHeadLesseningValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getHeadLesseningValue());
                lastOffsetAction = "ACTION_HEAD_LESSENING";
                break;
            case "ACTION_FACE_LESSENING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getFaceLesseningValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getFaceLesseningValue());
                lastOffsetAction = "ACTION_FACE_LESSENING";
                break;
            case "ACTION_EYE_SPACING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getEyeSpacingValue() + 50);
                updateOffsetBubble(AtmosphereConfig.getInstance().getEyeSpacingValue() + 50);
                lastOffsetAction = "ACTION_EYE_SPACING";
                break;
            case "ACTION_NOSE_ROOT_ENLARGING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getNoseRootEnlargingValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getNoseRootEnlargingValue());
                lastOffsetAction = "ACTION_NOSE_ROOT_ENLARGING";
                break;
            case "ACTION_NOSE_APEX_LESSENING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getNoseApexLesseningValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getNoseApexLesseningValue());
                lastOffsetAction = "ACTION_NOSE_APEX_LESSENING";
                break;
            case "ACTION_NOSE_ENLARGING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getNoseEnlargingValue() + 50);
                updateOffsetBubble(AtmosphereConfig.getInstance().getNoseEnlargingValue() + 50);
                lastOffsetAction = "ACTION_NOSE_ENLARGING";
                break;
            case "ACTION_NOSE_THINNING":
                // Reverses the negation used when saving: stored -20 gives -(-20-50) = 70.
                seekBar.setProgress(-(AtmosphereConfig.getInstance().getNoseThinningValue() - 50));
                updateOffsetBubble(-(AtmosphereConfig.getInstance().getNoseThinningValue() - 50));
                lastOffsetAction = "ACTION_NOSE_THINNING";
                break;
            case "ACTION_MOUTH_TRIMMING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getMouthTrimmingValue() + 50);
                updateOffsetBubble(AtmosphereConfig.getInstance().getMouthTrimmingValue() + 50);
                lastOffsetAction = "ACTION_MOUTH_TRIMMING";
                break;
            case "ACTION_PHILTRUM_TRIMMING":
                // Same reversal as nose thinning: stored +20 gives position 30.
                seekBar.setProgress(-(AtmosphereConfig.getInstance().getPhiltrumTrimmingValue() - 50));
                updateOffsetBubble(-(AtmosphereConfig.getInstance().getPhiltrumTrimmingValue() - 50));
                lastOffsetAction = "ACTION_PHILTRUM_TRIMMING";
                break;
            case "ACTION_EYE_CORNER_TRIMMING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getEyeCornerTrimmingValue() + 50);
                updateOffsetBubble(AtmosphereConfig.getInstance().getEyeCornerTrimmingValue() + 50);
                lastOffsetAction = "ACTION_EYE_CORNER_TRIMMING";
                break;
            case "ACTION_FOREHEAD_TRIMMING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getForeheadTrimmingValue() + 50);
                updateOffsetBubble(AtmosphereConfig.getInstance().getForeheadTrimmingValue() + 50);
                lastOffsetAction = "ACTION_FOREHEAD_TRIMMING";
                break;
            case "ACTION_CHIN_TRIMMING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getChinTrimmingValue() + 50);
                updateOffsetBubble(AtmosphereConfig.getInstance().getChinTrimmingValue() + 50);
                lastOffsetAction = "ACTION_CHIN_TRIMMING";
                break;
            case "ACTION_JAW_BONE_THINNING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getJawBoneThinningValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getJawBoneThinningValue());
                lastOffsetAction = "ACTION_JAW_BONE_THINNING";
                break;
            case "ACTION_CHEEK_BONE_THINNING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getCheekboneThinningValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getCheekboneThinningValue());
                lastOffsetAction = "ACTION_CHEEK_BONE_THINNING";
                break;
            case "ACTION_CHEEK_NARROWING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getCheekNarrowingValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getCheekNarrowingValue());
                lastOffsetAction = "ACTION_CHEEK_NARROWING";
                break;
            case "ACTION_EYE_CORNER_ENLARGING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getEyeCornerEnlargingValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getEyeCornerEnlargingValue());
                lastOffsetAction = "ACTION_EYE_CORNER_ENLARGING";
                break;
            case "ACTION_TEMPLE_ENLARGING":
                seekBar.setProgress(AtmosphereConfig.getInstance().getTempleEnlargingValue());
                updatePlainBubble(AtmosphereConfig.getInstance().getTempleEnlargingValue());
                lastOffsetAction = "ACTION_TEMPLE_ENLARGING";
                break;
        }
    }

    @Subscribe(tags = @Tag("ACTION_EFFECT_FILTER"), thread = EventThread.MAIN_THREAD)
    public void busCurrentEffectFilter(EffectFilterType effectFilterType) {
        // Saves the selection both locally and in BeautyConfig before applying it, so drags and
        // later replays from showEffectControls use this filter.
        currentAction = "ACTION_EFFECT_FILTER";
        currentEffectFilter = effectFilterType;
        BeautyConfig.effectFilter = currentEffectFilter;
        // Choosing no effect hides the controls and sends strength 0 to the SDK, so the effect is
        // switched off instead of being left at its last strength.
        if (effectFilterType == EffectFilterType.NO_FILTER) {
            hideControls();
            sdk.setEffectFilterType(currentEffectFilter.getEffectFilter(), 0);
        } else {
            showControls();
            // Strength is looked up under the filter's name for this context, the same key the
            // drag case saves under.
            int progress = AtmosphereConfig.getInstance().getEffectProgress(effectFilterType.getName(getContext()));
            seekBar.setProgress(progress);
            updatePlainBubble(progress);//更新气泡
            sdk.setEffectFilterType(currentEffectFilter.getEffectFilter(), progress);
        }
    }

    @Subscribe(tags = @Tag("ACTION_FILTER"), thread = EventThread.MAIN_THREAD)
    public void busCurrentFilter(String filterName) {
        currentAction = "ACTION_FILTER";
        currentFilterName = filterName;
        BeautyConfig.filterName = currentFilterName;
        // TextUtils.isEmpty is true for both null and "", and either one counts as no filter: the
        // controls are hidden and the SDK gets strength 0.
        if (TextUtils.isEmpty(currentFilterName)) {
            hideControls();
            sdk.setBeautyFilterName(currentFilterName, 0);
        } else {
            showControls();
            int progress = AtmosphereConfig.getInstance().getFilterProgress(filterName);
            seekBar.setProgress(progress);
            updatePlainBubble(progress);//更新气泡
            sdk.setBeautyFilterName(currentFilterName, progress);
        }
    }

    @Subscribe(tags = @Tag("ACTION_FILTER_SELECTION"), thread = EventThread.MAIN_THREAD)
    public void busCurrentFilterSelection(String filterName) {
        // Unlike busCurrentFilter, a non-empty name here only updates the stored selection and the
        // slider; the SDK is called only in the empty-name branch.
        currentAction = "ACTION_FILTER";
        currentFilterName = filterName;
        BeautyConfig.filterName = currentFilterName;
        if (TextUtils.isEmpty(currentFilterName)) {
            hideControls();
            sdk.setBeautyFilterName(currentFilterName, 0);
        } else {
            showControls();
            int progress = AtmosphereConfig.getInstance().getFilterProgress(filterName);
            seekBar.setProgress(progress);
            updatePlainBubble(progress);//更新气泡
        }
    }

    @Subscribe(tags = @Tag("ACTION_QUICK_BEAUTY"), thread = EventThread.MAIN_THREAD)
    public void busCurrentQuickBeauty(QuickBeautyStyle quickBeautyStyle) {
        // Applies the chosen style at once at its saved strength, both in the SDK and through
        // applyQuickBeauty, which also updates the reset state.
        currentAction = "ACTION_QUICK_BEAUTY";
        currentQuickBeauty = quickBeautyStyle;
        BeautyConfig.quickBeauty = currentQuickBeauty;
        int progress = AtmosphereConfig.getInstance().getQuickBeautyProgress(quickBeautyStyle.name());
        seekBar.setProgress(progress);
        updatePlainBubble(progress);//更新气泡
        sdk.setBeautyStyle(currentQuickBeauty.styleCode, progress);
        applyQuickBeauty(currentQuickBeauty, progress);
    }

    @Subscribe(tags = @Tag("ACTION_QUICK_BEAUTY_SELECTION"), thread = EventThread.MAIN_THREAD)
    public void busCurrentQuickBeautySelection(QuickBeautyStyle quickBeautyStyle) {
        // The selection variant updates the stored style and the slider but calls neither the SDK
        // nor applyQuickBeauty; showQuickBeautyControls then makes quick beauty the drag target.
        currentQuickBeauty = quickBeautyStyle;
        BeautyConfig.quickBeauty = currentQuickBeauty;
        int progress = AtmosphereConfig.getInstance().getQuickBeautyProgress(quickBeautyStyle.name());
        seekBar.setProgress(progress);
        updatePlainBubble(progress);//更新气泡
        showQuickBeautyControls();
    }

    @Subscribe(tags = @Tag("ACTION_TONE_FILTER"), thread = EventThread.MAIN_THREAD)
    public void busCurrentToneFilter(ToneFilter toneFilter) {
        currentAction = "ACTION_TONE_FILTER";
        currentToneFilter = toneFilter;
        BeautyConfig.toneFilter = currentToneFilter;
        if (toneFilter == ToneFilter.NO_FILTER) {
            hideControls();
            sdk.setToneFilterType(currentToneFilter.getFilterType(), 0);
        } else {
            showControls();
            int progress = AtmosphereConfig.getInstance().getToneProgress(toneFilter.getName(getContext()));
            seekBar.setProgress(progress);
            updatePlainBubble(progress);//更新气泡
            sdk.setToneFilterType(currentToneFilter.getFilterType(), progress);
        }
    }

    private void applyQuickBeauty(QuickBeautyStyle style, int progress) {
        // Each quick-beauty style carries its own filter name, which replaces the current filter
        // both here and in BeautyConfig.
        BeautyConfig.filterName = style.filterName;
        currentFilterName = style.filterName;
        BeautyConfig.quickBeautyName = style.styleName;
        AtmosphereConfig.getInstance().setQuickBeautyName(style.styleName);
        // The slider position is turned into a 0-to-1 factor for the style, so progress 60 applies
        // it at 0.6.
        AtmosphereConfig.getInstance().applyStyle(style, progress / 100.f);
        // Reset is disabled only when the standard default style is at full strength; every other
        // style or strength enables it.
        if (style == QuickBeautyStyle.STANDARD_DEFAULT && progress == 100) {
            RxBus.get().post("ACTION_RESET_IS_ENABLED", false);
        } else {
            refreshReset();
        }
    }

    @Subscribe(tags = @Tag("MT_BAR_TO_BLACK"), thread = EventThread.MAIN_THREAD)
    public void changeColor(Boolean isBlack) {
        // isBlack is unboxed here, so the event must carry a non-null Boolean. True gives the dark
        // text color and black icon; false gives white text and the default icon.
        if (isBlack) {
            numberText.setTextColor(getResources().getColor(R.color.mt_text));
            renderEnableIcon.setImageResource(R.drawable.icon_render_black);
        } else {
            numberText.setTextColor(Color.WHITE);
            renderEnableIcon.setImageResource(R.drawable.icon_render);
        }
    }
}
