/*
 * Builds an indicator image view in code, giving it a square size from base_dp_8, a start margin
 * from base_dp_6, and a fixed background drawable.
 */
package com.vd.mediaz.widge;

import app.log.Logger;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.vd.mediaz.R;

public class ImageViewPoint extends AppCompatImageView {
    public ImageViewPoint(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        Logger.debug("ImageViewPoint.initView");
        int size = getResources().getDimensionPixelSize(R.dimen.base_dp_8);
        int margin = getResources().getDimensionPixelSize(R.dimen.base_dp_6);
        // A newly constructed view has no layout params yet, so this sets them; a parent given
        // explicit params later replaces them.
        if (getLayoutParams() == null) {
            Logger.debug("ImageViewPoint.initView1");
            LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(size, size);
            linear.setMarginStart(margin);
            setLayoutParams(linear);
        }
        setBackground(getResources().getDrawable(R.drawable.md_aml_selcte_point));
    }
}
