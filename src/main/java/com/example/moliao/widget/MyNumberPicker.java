/*
 * A NumberPicker whose text field is drawn black at 15 sp and whose selection divider is a plain
 * gray drawable. The divider is swapped by reflection after the parent constructor has finished.
 * Each addView overload restyles any EditText child passed through it.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context) {
        super(context);
        setup();
    }

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public MyNumberPicker(Context context, AttributeSet attrs,    int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        replaceSelectionDivider();
    }

    @Override
    public void addView(View child) {
        // The one-argument overload runs through the other two, so setNumberPicker can run up to
        // three times for one child; it only sets fixed values, so repeats change nothing.
        addView(child, null);
        setNumberPicker(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        addView(child, -1, params);
        setNumberPicker(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        setNumberPicker(child);
    }

    public void setNumberPicker(View textView) {
        if (textView instanceof EditText) {
            ((EditText) textView).setTextColor(Color.BLACK);
            ((EditText) textView).setTextSize(15);
        }
    }

    public void replaceSelectionDivider() {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            // Finds a field of NumberPicker named mSelectionDivider. If there is none nothing
            // changes, and if setting it fails the error is ignored and the default divider stays.
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
                    pf.set(this, colorDrawable);
                } catch (Throwable t) {
                }
                break;
            }
        }
    }

}
