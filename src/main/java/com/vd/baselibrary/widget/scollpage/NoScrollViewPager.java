/*
 * A ViewPager whose finger paging stays off until setScroll(true); it still pages from code, and
 * setCurrentItem also asks a FragmentListAdapter to refresh the chosen page.
 */
package com.vd.baselibrary.widget.scollpage;

import app.pager.FragmentListAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 类描述：ViewPager分页
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * While false, touches are never intercepted, so child views still get them, and touches
     * reaching the pager itself are consumed without paging.
     */
    private boolean scrollEnabled = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        } else {
            // Returning true consumes the event, so it goes no further and no swipe starts.
            return true;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter instanceof FragmentListAdapter) {
            ((FragmentListAdapter) adapter).refreshPage(item);
        }
    }

    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
    }
}
