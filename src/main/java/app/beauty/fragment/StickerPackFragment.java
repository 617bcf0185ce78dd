/*
 * Shows every StickerPack constant in a five-column grid through a WatermarkAdapter. The fragment
 * keeps that adapter so stopPlayback can call its clearWatermark.
 */
package app.beauty.fragment;

import aaca0b.WatermarkAdapter;

import app.beauty.StickerPack;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;

import app.beauty.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StickerPackFragment extends BaseFragment {
    private final List<StickerPack> items = new ArrayList<>();
    private WatermarkAdapter adapter;

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_sticker_recyclerview);
        // Without clearing, a repeated view creation would append every constant again to this
        // list, which the fragment keeps.
        items.clear();
        items.addAll(Arrays.asList(StickerPack.values()));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new WatermarkAdapter(items);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
    }

    /**
     * The null check is needed because the adapter exists only after onCreateViewLazy has run.
     */
    public void stopPlayback() {
        if (adapter != null) {
            adapter.clearWatermark();
        }
    }
}
