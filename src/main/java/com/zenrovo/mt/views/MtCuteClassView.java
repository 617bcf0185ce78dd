/*
 * Builds a horizontal list of seven category icons. The panel calls initialize, which inflates the
 * layout into this frame and creates the backing list, then fills it with drawable ids in a fixed
 * order and hands it to a CuteAdapter. The constructors do none of this, so the view stays empty
 * until initialize runs.
 */
package com.zenrovo.mt.views;

import aaca0b.CuteAdapter;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class MtCuteClassView extends FrameLayout {
    private List<Integer> dataList;
    private RecyclerView rv;

    public MtCuteClassView(@NonNull Context context) {
        super(context);
    }

    public MtCuteClassView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MtCuteClassView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MtCuteClassView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Clears first so the list holds exactly these seven ids, and their order here is the order
     * the adapter receives. Needs rv and dataList, which inflateViews sets.
     */
    private void populateIcons() {
        dataList.clear();
        dataList.add(R.drawable.icon_class_sticker);
        dataList.add(R.drawable.icon_class_expression);
        dataList.add(R.drawable.icon_class_mask);
        dataList.add(R.drawable.icon_class_atmosphere);
        dataList.add(R.drawable.icon_class_watermark);
        dataList.add(R.drawable.icon_class_portrait);
        dataList.add(R.drawable.icon_green_screen);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        CuteAdapter cuteAdapter = new CuteAdapter(dataList);
        rv.setAdapter(cuteAdapter);
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_cute, this);
        rv = findViewById(R.id.cute_recyclerview);
        dataList = new ArrayList<>();
    }

    /**
     * Order matters: populateIcons uses rv and dataList, which exist only after inflateViews.
     */
    public void initialize() {
        inflateViews();
        populateIcons();
    }
}
