/*
 * setup must run before the picker shows anything: it sets the layout manager, sizes the view,
 * attaches the snap helper and adapter, and installs the scroll listener. Every scroll step, and
 * the end of each scroll, calls reportCentre. reportCentre finds the row nearest the vertical
 * middle, maps its adapter position back to an item index, and calls onItemSelected only when that
 * index changes.
 */
package com.example.moliao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Wheel picker: a vertical list that snaps an item to its centre and reports the index of the
 * centred item. sideCount rows show above and below the centre; as many blank rows pad both ends
 * so that the first and the last item can reach the centre.
 */
public class MyScrollPicker<T> extends RecyclerView {

    private int sideCount;
    /**
     * -1 means nothing has been reported yet; setup resets it, so the first centred item is always
     * reported after each setup.
     */
    private int selectedIndex = -1;
    private ItemCallback<T> callback;
    private List<T> items;

    public MyScrollPicker(Context context) {
        super(context);
    }

    public MyScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ItemCallback<T> {
        void bindItem(View view, T item);

        void onItemSelected(int position);
    }

    public void setup(int sideCount, int itemLayout, List<T> items, ItemCallback<T> callback) {
        this.sideCount = sideCount;
        this.items = items;
        this.callback = callback;
        this.selectedIndex = -1;
        setLayoutManager(new LinearLayoutManager(getContext(), VERTICAL, false));
        // The picker is as high as the rows it shows: sideCount above, the centre, sideCount below.
        View sample = LayoutInflater.from(getContext()).inflate(itemLayout, this, false);
        // Measured with no constraints, so the height is the row's own wanted height, for example
        // 40 pixels.
        sample.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int itemHeight = sample.getMeasuredHeight();
        if (itemHeight > 0) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                // With 40-pixel rows and sideCount 2 this gives 40 * 5 = 200 pixels. Without
                // layout params, as when the view is not yet in a parent, the height is left
                // alone.
                params.height = itemHeight * (sideCount * 2 + 1);
                setLayoutParams(params);
            }
        }
        // Clears any fling listener left from an earlier setup, since a SnapHelper refuses to
        // attach to a RecyclerView that already has one.
        setOnFlingListener(null);
        new LinearSnapHelper().attachToRecyclerView(this);
        setAdapter(new PickerAdapter(itemLayout));
        // Removes listeners from earlier setups so each scroll is reported once.
        clearOnScrollListeners();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Also reports during scrolling; the index check in reportCentre keeps repeated
                // calls for the same row silent.
                reportCentre();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    reportCentre();
                }
            }
        });
        // The first item starts in the centre.
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the first layout, when rows exist; before then
                // reportCentre finds no children and returns.
                reportCentre();
            }
        });
    }

    private void reportCentre() {
        if (items == null || items.isEmpty() || getChildCount() == 0) {
            return;
        }
        int centre = getHeight() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This is the distance between the row's middle and the view's middle; on a tie, the
            // earlier child keeps the place.
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - centre);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        // Drops the leading blank rows: with sideCount 2, adapter position 2 is item 0.
        int index = best - sideCount;
        // Blank padding rows, children not bound to a position, and an unchanged index report
        // nothing.
        if (best == NO_POSITION || index < 0 || index >= items.size() || index == selectedIndex) {
            return;
        }
        selectedIndex = index;
        if (callback != null) {
            callback.onItemSelected(index);
        }
    }

    private class PickerAdapter extends Adapter<ViewHolder> {
        private final int itemLayout;

        PickerAdapter(int itemLayout) {
            this.itemLayout = itemLayout;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            return new ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int index = position - sideCount;
            boolean blank = index < 0 || index >= items.size();
            // Padding rows are hidden but keep their space, so the real rows can still scroll to
            // the centre.
            holder.itemView.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
            if (!blank && callback != null) {
                callback.bindItem(holder.itemView, items.get(index));
            }
        }

        @Override
        public int getItemCount() {
            // With 5 items and sideCount 2 this is 9: positions 0 and 1 are blank, 2 to 6 are the
            // items, and 7 and 8 are blank.
            return items == null ? 0 : items.size() + sideCount * 2;
        }
    }
}
