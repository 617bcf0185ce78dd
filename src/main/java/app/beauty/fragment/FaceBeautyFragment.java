/*
 * Shows every BeautyTool value in a horizontal RecyclerView through a ToolAdapter; the list is
 * rebuilt from the enum on each layout inflation.
 */
package app.beauty.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import aaca0b.ToolAdapter;
import app.beauty.BeautyTool;

import com.zenrovo.mt.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FaceBeautyFragment extends BaseFragment {

    private final List<BeautyTool> filters = new ArrayList<>();

    @Override
    public void onLayoutInflated(Bundle savedInstanceState) {
        super.onLayoutInflated(savedInstanceState);
        setContentView(R.layout.fragment_recyclerview);

        // Clearing first keeps a repeated inflation from listing each tool twice.
        filters.clear();
        filters.addAll(Arrays.asList(BeautyTool.values()));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter is only a local variable, so nothing here keeps a reference to it after
        // setup.
        ToolAdapter adapter = new ToolAdapter(filters);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
}
