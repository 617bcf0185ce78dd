/*
 * Shows only the stickers whose thumb is "mengxi", in a five-column grid. The full sticker list
 * comes from ResourceManager if it already holds one, and otherwise from loadStickers, whose
 * callback filters the result and builds the grid. Until then, adapter stays null and
 * refreshStickers does nothing.
 */
package app.beauty.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import aaca0b.StickerAdapter2;
import app.beauty.Sticker;
import app.resources.ResourceManager;
import app.resources.ResultCallback;

import com.zenrovo.mt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 萌系列
 *
 */
public class CuteSeriesFragment extends BaseFragment {

    private StickerAdapter2 adapter;

    private List<Sticker> mengxiStickers = new ArrayList<>();

    @Override
    public void onLayoutInflated(Bundle savedInstanceState) {
        super.onLayoutInflated(savedInstanceState);
        setContentView(R.layout.fragment_sticker_recyclerview);

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Cleared so that a second inflation does not add the same stickers twice.
        mengxiStickers.clear();

        List<Sticker> localItems = ResourceManager.getInstance().getStickerItems();
        if (localItems == null || localItems.size() == 0) {
            ResourceManager.getInstance().loadStickers(new ResultCallback<List<Sticker>>() {

                @Override
                public void onResult(List<Sticker> result) {
                    // With a null result, nothing is filtered and no grid is built.
                    if (result != null) {
                        collectMengxiStickers(result);
                        setupRecyclerView();
                    }
                }
            });
        } else {
            collectMengxiStickers(localItems);
            setupRecyclerView();
        }
    }

    private void collectMengxiStickers(List<Sticker> result) {
        for (Sticker item : result) {
            // Null entries are skipped, but every other sticker must have a non-null thumb because
            // equals is called on it. The comparison is exact and case-sensitive.
            if (item == null) {
                continue;
            }
            String thumbName = item.getThumb();
            if (thumbName.equals("mengxi")) {
                mengxiStickers.add(item);
            }
        }
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new StickerAdapter2(mengxiStickers);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
    }

    public void refreshStickers() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }
}
