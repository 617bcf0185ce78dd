/*
 * Shows PortraitItem entries in a five-column grid. It uses ResourceManager's cached list when
 * that list has entries, and otherwise loads the items and builds the grid in the callback. The
 * adapter stays null until setupGrid runs, so stopPlayback does nothing before then.
 */
package app.beauty.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;

import app.beauty.base.BaseFragment;
import app.beauty.PortraitItem;
import app.resources.ResourceManager;
import app.resources.ResultCallback;
import aaca0b.StickerGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class StickerFragment extends BaseFragment {
    public StickerGridAdapter adapter;

    private List<PortraitItem> stickers = new ArrayList<>();

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_sticker_recyclerview);

        // requireContext throws IllegalStateException when the fragment is not attached, and
        // returning here leaves the list and the grid untouched.
        try {
            requireContext();
        } catch (IllegalStateException e) {
            return;
        }
        stickers.clear();
        List<PortraitItem> cached = ResourceManager.getInstance().getPortraitItems();
        // A null cache and an empty cache both fall through to loading.
        if (cached != null && cached.size() != 0) {
            stickers.addAll(cached);
            setupGrid();
        } else {
            // Nothing cached yet: load the items and build the grid once they arrive
            ResourceManager.getInstance().loadPortraits(new ResultCallback<List<PortraitItem>>() {
                @Override
                public void onResult(List<PortraitItem> result) {
                    // A null result leaves the grid unbuilt and the adapter null.
                    if (result != null) {
                        stickers.addAll(result);
                        setupGrid();
                    }
                }
            });
        }
    }


    public void stopPlayback() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * Each call binds a new adapter and replaces the field, so stopPlayback clears the adapter
     * that was bound most recently.
     */
    public void setupGrid() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new StickerGridAdapter(stickers);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
    }
}
