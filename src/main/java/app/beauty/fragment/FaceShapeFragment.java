/*
 * Shows every FaceShapeType in a single horizontal row through a FacePointAdapter, rebuilding the
 * list from the enum each time the layout is inflated.
 */
package app.beauty.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import aaca0b.FacePointAdapter;
import app.beauty.FaceShapeType;

import com.zenrovo.mt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FaceShapeFragment extends BaseFragment {

    private final List<FaceShapeType> borders = new ArrayList<>();

    @Override
    public void onLayoutInflated(Bundle savedInstanceState) {
        super.onLayoutInflated(savedInstanceState);
        setContentView(R.layout.fragment_recyclerview);

        // Cleared before refilling, so entries appear once even when the layout is inflated again.
        borders.clear();
        borders.addAll(Arrays.asList(FaceShapeType.values()));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FacePointAdapter adapter = new FacePointAdapter(borders);
        // The row is horizontal and not reversed, so the enum's first value sits at the start of
        // the row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
}
