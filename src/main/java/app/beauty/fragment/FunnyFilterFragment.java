/*
 * Lists every EffectFilterType in a horizontal row through a FilterAdapter2, refilling the list
 * from the enum each time the layout is inflated.
 */
package app.beauty.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import aaca0b.FilterAdapter2;
import app.beauty.EffectFilterType;

import com.zenrovo.mt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 滤镜
 *
 */
public class FunnyFilterFragment extends BaseFragment {

    private final List<EffectFilterType> effects = new ArrayList<>();

    @Override
    public void onLayoutInflated(Bundle savedInstanceState) {
        super.onLayoutInflated(savedInstanceState);
        setContentView(R.layout.fragment_recyclerview);

        // Clearing first keeps repeated inflation from duplicating entries.
        effects.clear();
        effects.addAll(Arrays.asList(EffectFilterType.values()));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Unlike BeautyFilterFragment, no starting position is passed here and no selection is
        // posted.
        FilterAdapter2 adapter = new FilterAdapter2(effects);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
}
