/*
 * Shows only the stickers whose id is "default" in a five-column grid. It takes them from
 * ResourceManager's cache when that has entries, and otherwise loads them and builds the grid in
 * the callback. setupGrid sets the adapter field and onDestroyViewLazy resets it to null, so
 * stopPlayback clears a selection only while a built grid's adapter exists.
 */
package app.beauty.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;

import app.beauty.base.BaseFragment;
import app.beauty.Sticker;
import app.resources.ResourceManager;
import app.resources.ResultCallback;
import aaca0b.StickerAdapter3;

import java.util.ArrayList;
import java.util.List;

public class StickerGridFragment extends BaseFragment {
    private StickerAdapter3 adapter;
    private final List<Sticker> stickers = new ArrayList<>();

    @Override
    public void onDestroyViewLazy() {
        // Without this reset, a stopPlayback call after the view is gone would reach an adapter
        // bound to a destroyed RecyclerView.
        adapter = null;
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_sticker_recyclerview);

        // A detached fragment has no context, so nothing is loaded or built.
        if (getContext() == null) return;

        stickers.clear();
        List<Sticker> cached = ResourceManager.getInstance().getStickerItems();
        if (cached != null && cached.size() != 0) {
            addDefaultStickers(cached);
            setupGrid();
        } else {
            // Nothing cached yet: load the stickers and build the grid once they arrive
            ResourceManager.getInstance().loadStickers(new ResultCallback<List<Sticker>>() {
                @Override
                public void onResult(List<Sticker> result) {
                    if (result != null) {
                        addDefaultStickers(result);
                        setupGrid();
                    }
                }
            });
        }
    }

    // Only stickers whose id is "default" are shown here
    private void addDefaultStickers(List<Sticker> result) {
        // Null entries are skipped, and each remaining sticker must have a non-null id because
        // equals is called on it. For example, the list [null, "default", "other"] adds one
        // sticker.
        for (Sticker sticker : result) {
            if (sticker != null) {
                if (sticker.getId().equals("default")) {
                    stickers.add(sticker);
                }
            }
        }
    }

    private void setupGrid() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new StickerAdapter3(stickers);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
    }

    public void stopPlayback() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }
}
