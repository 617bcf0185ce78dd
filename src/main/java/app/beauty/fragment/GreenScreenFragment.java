/*
 * Shows green-screen backgrounds in a five-column grid behind an add cell and imports a gallery
 * photo as a new background. The list comes from ResourceManager's cached items, or from
 * loadGreenScreens when none are cached; fill rebuilds greenScreens with GreenScreen.EMPTY first,
 * so a grid index is one more than the manager's index. A pick goes out through ChooseActivity and
 * comes back in onActivityResult, which refills the list and redraws the adapter.
 */
package app.beauty.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vd.mediaz.activity.ChooseActivity;
import com.vd.mediaz.bean.MediaBean;
import com.zenrovo.mt.R;

import java.util.ArrayList;
import java.util.List;

import aaca0b.StickerAdapter5;
import aaccab.MediaPickerHelper;
import app.beauty.GreenScreen;
import app.resources.ResourceManager;
import app.resources.ResultCallback;
import base.BaseFragment;

/**
 * 绿幕: the green-screen backgrounds. Cell 0 is the "add" cell, which imports a photo from the
 * gallery as a new background.
 */
public class GreenScreenFragment extends BaseFragment {
    private static final int REQUEST_PICK = 1201;

    public interface Listener {
        void onAddClick();
    }

    /**
     * fill clears and refills this same list rather than replacing it.
     */
    public List<GreenScreen> greenScreens = new ArrayList<>();
    private StickerAdapter5 adapter;

    @Override
    public void onLayoutInflated(Bundle savedInstanceState) {
        super.onLayoutInflated(savedInstanceState);
        setContentView(R.layout.fragment_sticker_recyclerview);
        Context context = getContext();
        if (context == null) {
            return;
        }
        List<GreenScreen> localItems = ResourceManager.getInstance().getGreenScreenItems();
        // Only an empty or missing cache triggers a load; if the load answers null the grid is
        // never set up.
        if (localItems == null || localItems.size() == 0) {
            ResourceManager.getInstance().loadGreenScreens(new ResultCallback<List<GreenScreen>>() {
                @Override
                public void onResult(List<GreenScreen> result) {
                    if (result != null) {
                        fill(result);
                        setupRecyclerView();
                    }
                }
            });
        } else {
            fill(localItems);
            setupRecyclerView();
        }
    }

    private void fill(List<GreenScreen> items) {
        greenScreens.clear();
        // The add cell must stay at index 0, ahead of the real backgrounds.
        greenScreens.add(GreenScreen.EMPTY);
        greenScreens.addAll(items);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new StickerAdapter5(greenScreens, new Listener() {
            @Override
            public void onAddClick() {
                // The options travel under MEDIA_BUILDER_KEY, and the picked beans come back under
                // that same key.
                MediaPickerHelper.ChooseOptions options = new MediaPickerHelper.ChooseOptions().setMediaType(0);
                Intent intent = new Intent(getContext(), ChooseActivity.class);
                intent.putExtra(ChooseActivity.MEDIA_BUILDER_KEY, options);
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChooseActivity answers with its own result code and the picked beans.
        if (requestCode != REQUEST_PICK || resultCode != MediaPickerHelper.REQUEST_CODE_CHOOSE || data == null) {
            return;
        }
        // Unchecked cast: the extra is expected to be a serialized list of MediaBean.
        List<MediaBean> medias = (List<MediaBean>) data.getSerializableExtra(ChooseActivity.MEDIA_BUILDER_KEY);
        if (medias == null || medias.isEmpty() || getContext() == null) {
            return;
        }
        // Only the first picked item is imported; afterwards the list is reread from
        // ResourceManager instead of adding screen locally.
        GreenScreen screen = new GreenScreen("", "", "", "", false, true);
        screen.importImage(true, getContext(), medias.get(0).getCover());
        List<GreenScreen> items = ResourceManager.getInstance().getGreenScreenItems();
        if (items != null) {
            fill(items);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * index counts the add cell, so 0 removes it; out-of-range indexes are ignored, and only this
     * fragment's list changes.
     */
    public void removeItem(int index) {
        if (index >= 0 && index < greenScreens.size()) {
            greenScreens.remove(index);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing before the grid exists.
     */
    public void cancel() {
        if (adapter != null) {
            adapter.clearGreenScreen();
        }
    }
}
