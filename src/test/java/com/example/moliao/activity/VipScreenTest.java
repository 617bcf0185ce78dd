/*
 * Robolectric test of the VIP purchase screen. It waits for three meals to load and checks that
 * the first is selected by default. It then taps the yearly title and expects the third meal to
 * take the selection. Last, it taps the open button and expects a pay dialog.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.moliao.R;
import com.example.moliao.StartSupport;
import com.example.moliao.model.moliao.VipMealV2Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dialog.PayDialog;

/** Job 16: buying VIP. */
@RunWith(RobolectricTestRunner.class)
public class VipScreenTest extends Screens1Support {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void vipMealsSelectAndOpenThePayDialog() throws Exception {
        signIn("13800000001", 1);
        MyVipActivity vip = Robolectric.buildActivity(MyVipActivity.class, new Intent().putExtra("flag", 0)).setup().get();
        // The list is read once and then polled and checked after taps, so the test relies on it
        // being the list the screen itself fills and updates.
        @SuppressWarnings("unchecked")
        List<VipMealV2Entity.DataBean.Dio> meals = MyVipActivity.getMealList(vip);
        assertTrue(waitFor(() -> meals.size() == 3));
        assertTrue(meals.get(0).isSelect);
        StartSupport.screenshot(vip.getWindow().getDecorView(), "vip");
        tap(vip.findViewById(R.id.tvTitleYearVip));
        // The selection is exclusive: the yearly meal at index 2 gains the flag while the default
        // at index 0 loses it.
        assertTrue(meals.get(2).isSelect && !meals.get(0).isSelect);
        StartSupport.screenshot(vip.getWindow().getDecorView(), "vip_meals");
        tap(vip.findViewById(R.id.tvOpenVip));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PayDialog);
    }
}
