package com.zenrovo.mt.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;
import com.zenrovo.sdk.MtSDK;
import com.zenrovo.sdk.library.MtNative;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.AppInitializer;
import app.resources.AtmosphereConfig;

/** The beauty camera's panel: opening the face-beauty tools and moving the whitening slider. */
@RunWith(RobolectricTestRunner.class)
public class BeautyPanelTest {

    @Before
    public void setUp() {
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        MtSDK.get().applicationContext = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void whiteningSliderReachesTheSdkAndIsSaved() {
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        camera.findViewById(R.id.beautyIV).performClick();
        idle();
        assertEquals(View.GONE, camera.findViewById(R.id.btnCapture).getVisibility());

        camera.findViewById(R.id.beauty).performClick();
        idle();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.mtBeautyView).getVisibility());
        RecyclerView tools = camera.findViewById(R.id.recyclerView);
        tools.measure(1000, 1000);
        tools.layout(0, 0, 1000, 200);
        tools.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();

        SeekBar slider = camera.findViewById(R.id.seekBar);
        slider.setProgress(60);
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 60, true);
        assertEquals(60, MtNative.getSetting("skinWhitening"));
        assertEquals(60, AtmosphereConfig.getInstance().getWhitenessValue());
    }
}
