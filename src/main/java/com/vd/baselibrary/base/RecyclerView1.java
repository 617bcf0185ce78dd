/*
 * RecyclerView subclass that behaves like its parent except that it logs, with the call location,
 * each time a child view is removed.
 */
package com.vd.baselibrary.base;

import app.log.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerView1 extends RecyclerView {
    public RecyclerView1(@NonNull Context context) {
        super(context);
    }

    public RecyclerView1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Logs after the superclass has finished its own removal handling.
        Logger.logInfoWithLocation("onViewRemoved");
    }

}
