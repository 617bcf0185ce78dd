/*
 * Shows atmosphere items in a five-column grid. It takes the list ResourceManager already holds
 * or, when that is null or empty, requests it through loadAtmospheres and builds the grid in the
 * callback. The adapter wraps the stickers list itself. refreshStickers only clears the adapter's
 * selection once the grid exists.
 */
package app.beauty.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import aaca0b.StickerAdapter;
import app.beauty.AtmosphereItem;
import app.resources.ResourceManager;
import app.resources.ResultCallback;

import com.zenrovo.mt.R;
import com.zenrovo.sdk.MtSDK;

import java.util.ArrayList;
import java.util.List;

public class AtmosphereFragment extends BaseFragment {

    private StickerAdapter adapter;
    private MtSDK sdk;

    private List<AtmosphereItem> stickers = new ArrayList<>();

    @Override
    public void onLayoutInflated(Bundle savedInstanceState) {
        super.onLayoutInflated(savedInstanceState);
        setContentView(R.layout.fragment_sticker_recyclerview);

        Context context = getContext();
        if (context == null) {
            return;
        }

        // Cleared first so that a repeated layout inflation does not append the items a second
        // time.
        stickers.clear();
        List<AtmosphereItem> localItems = ResourceManager.getInstance().getAtmosphereItems();
        if (localItems == null || localItems.size() == 0) {
            ResourceManager.getInstance().loadAtmospheres(new ResultCallback<List<AtmosphereItem>>() {
                @Override
                public void onResult(List<AtmosphereItem> result) {
                    // A null result leaves the grid unbuilt and adapter null, so refreshStickers
                    // then does nothing.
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
        adapter = new StickerAdapter(stickers);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
    }

    public void refreshStickers() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AtmosphereFragment setSdk(MtSDK sdk) {
        this.sdk = sdk;
        return this;
    }
}
