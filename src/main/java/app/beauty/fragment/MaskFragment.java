/*
 * Shows mask items in a five-column grid. It takes them from ResourceManager when it already holds
 * some and otherwise from loadMasks, whose callback fills the list and builds the grid.
 * refreshStickers resets the adapter through clearMask, and only once the grid exists.
 */
package app.beauty.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import aaca0b.MaskAdapter;
import app.beauty.MaskItem;
import app.resources.ResourceManager;
import app.resources.ResultCallback;

import com.zenrovo.mt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 面具
 *
 */
public class MaskFragment extends BaseFragment {

    private MaskAdapter adapter;

    private List<MaskItem> stickers = new ArrayList<>();

    @Override
    public void onLayoutInflated(Bundle savedInstanceState) {
        super.onLayoutInflated(savedInstanceState);
        setContentView(R.layout.fragment_sticker_recyclerview);

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Emptied first so that repeated inflation does not duplicate the masks.
        stickers.clear();
        List<MaskItem> localItems = ResourceManager.getInstance().getMaskItems();
        if (localItems == null || localItems.size() == 0) {
            ResourceManager.getInstance().loadMasks(new ResultCallback<List<MaskItem>>() {
                @Override
                public void onResult(List<MaskItem> result) {
                    // A null result leaves adapter null, so refreshStickers then does nothing.
                    if (result != null) {
                        stickers.addAll(result);
                        setupRecyclerView();
                    }
                }
            });
        } else {
            stickers.addAll(localItems);
            setupRecyclerView();
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter gets the stickers list itself rather than a copy made here.
        adapter = new MaskAdapter(stickers);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
    }

    public void refreshStickers() {
        if (adapter != null) {
            adapter.clearMask();
        }
    }
}
