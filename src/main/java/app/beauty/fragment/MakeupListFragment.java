/*
 * Lists every MagicFilter constant horizontally. The constants are copied into a list held by the
 * fragment, and a FilterAdapter4 over that list is bound to the layout's RecyclerView.
 */
package app.beauty.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovo.mt.R;

import app.beauty.base.BaseFragment;
import app.beauty.MagicFilter;
import aaca0b.FilterAdapter4;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MakeupListFragment extends BaseFragment {
    private List<MagicFilter> items = new ArrayList<>();
    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_recyclerview);
        // Clearing first keeps exactly one copy of each constant in the list when the view is
        // created again for the same fragment.
        items.clear();
        items.addAll(Arrays.asList(MagicFilter.values()));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        FilterAdapter4 adapter = new FilterAdapter4(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
}
