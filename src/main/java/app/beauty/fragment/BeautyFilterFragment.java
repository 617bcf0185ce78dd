/*
 * Lists every SkinFilterType in a horizontal row and marks and scrolls to the filter position
 * stored in AtmosphereConfig. It then posts that filter's display name on RxBus under the tag
 * ACTION_FILTER_SELECTION.
 */
package app.beauty.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import aaca0b.FilterAdapter3;
import app.beauty.SkinFilterType;
import app.resources.AtmosphereConfig;

import com.hwangjr.rxbus.RxBus;
import com.zenrovo.mt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滤镜
 *
 */
public class BeautyFilterFragment extends BaseFragment {

    private final List<SkinFilterType> selectedFilters = new ArrayList<>();

    @Override
    public void onLayoutInflated(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_recyclerview);

        // Refilled on each inflation so the list never holds duplicates.
        selectedFilters.clear();
        selectedFilters.addAll(Arrays.asList(SkinFilterType.values()));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FilterAdapter3 adapter = new FilterAdapter3(selectedFilters,
                AtmosphereConfig.getInstance().getFilterPosition());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // The stored position must lie within the enum's values, or selectedFilters.get below
        // throws IndexOutOfBoundsException.
        recyclerView.smoothScrollToPosition(AtmosphereConfig.getInstance().getFilterPosition());
        RxBus.get().post("ACTION_FILTER_SELECTION", selectedFilters.get(
                AtmosphereConfig.getInstance().getFilterPosition()).getName(getContext()));
    }
}
