/*
 * Shows one page of bag items as a four-column grid, with all setup done in the constructor. The
 * caller passes that page's items, its page index and a click listener. Item child clicks are
 * forwarded to that listener with the position turned from page-local into overall. refresh only
 * asks the adapter to redraw and builds nothing new.
 */
package com.example.moliao.widget;

import app.adapter3.GiveGetBagsAdapter;

import app.adapter2.BaseRecyclerAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.GiveGetEntity;

import java.util.List;

public class BagPresentRecyclerView extends RecyclerView {

    private Context context;
    private List<GiveGetEntity.DataBean.BagsDTO> items;

    /**
     * Zero-based page index, used only to offset click positions.
     */
    private int page;

    private GiveGetBagsAdapter adapter;

    private BaseRecyclerAdapter.OnItemChildClickListener itemClickListener;

    public BagPresentRecyclerView(@NonNull Context context, int page, List<GiveGetEntity.DataBean.BagsDTO> items, BaseRecyclerAdapter.OnItemChildClickListener itemClickListener) {
        super(context);
        this.context = context;
        this.page = page;
        this.items = items;
        this.itemClickListener = itemClickListener;
        setUp();
    }

    private void setUp() {
        // With a null list no layout manager or adapter is set, and refresh later does nothing
        // because adapter stays null.
        if (items == null) {
            return;
        }
        // A view built in code usually has no layout params yet, so new ones are made; existing
        // ones are reused with their size overridden.
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(layoutParams);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 4);
        this.setLayoutManager(layoutManager);
        adapter = new GiveGetBagsAdapter(context, R.layout.item_present_list, items);
        adapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Example: tapping position 3 on page index 2 reports 3 + 2 * 8 = 19. The listener
                // is checked at click time, so a null one just drops the click.
                if (itemClickListener != null) {
                    // 每页8个，换算成全局位置
                    itemClickListener.onItemClick(v, position + page * 8);
                }
            }
        });
        this.setAdapter(adapter);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
