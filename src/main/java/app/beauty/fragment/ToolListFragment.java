/*
 * Lists every ToneFilter constant horizontally. The constants are copied into a list held by the
 * fragment, and a FilterAdapter over that list is bound to the layout's RecyclerView.
 */
package app.beauty.fragment;

import aaca0b.FilterAdapter;

import app.beauty.ToneFilter;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;

import app.beauty.base.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ToolListFragment extends BaseFragment {
    private final List<ToneFilter> items = new ArrayList<>();
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_recyclerview);
        // Clearing keeps one copy of each constant in the list however often the view is rebuilt.
        items.clear();
        items.addAll(Arrays.asList(ToneFilter.values()));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FilterAdapter adapter = new FilterAdapter(items);
        // The false argument keeps the natural order, with the first constant at the start of the
        // row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        recyclerView.setAdapter(adapter);
    }
}
