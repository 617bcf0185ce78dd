package com.example.moliao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that scrolls horizontally (marquee) when it is longer than the view.
 */
public class AutoHTextView extends AppCompatTextView {

    public AutoHTextView(Context context) {
        this(context, null);
    }

    public AutoHTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A marquee scrolls only on a single line; the repeat limit of -1 makes it repeat without
        // end.
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /** Always focused, so the marquee runs without the user touching it. */
    @Override
    public boolean isFocused() {
        return true;
    }
}
