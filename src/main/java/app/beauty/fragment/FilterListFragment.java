/*
 * Shows every FunnyFilterType constant in a horizontally scrolling list. The constants are copied
 * into a list that the fragment keeps, and that list is handed to a FunnyFilterAdapter on the
 * layout's RecyclerView.
 */
package app.beauty.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;

import app.beauty.base.BaseFragment;
import app.beauty.FunnyFilterType;
import aaca0b.FunnyFilterAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterListFragment extends BaseFragment {
    private final List<FunnyFilterType> items = new ArrayList<>();
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_recyclerview);
        // The list is a field that outlives the view, so without this clear a second view creation
        // would append every constant again.
        items.clear();
        items.addAll(Arrays.asList(FunnyFilterType.values()));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FunnyFilterAdapter adapter = new FunnyFilterAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        recyclerView.setAdapter(adapter);
    }
}
