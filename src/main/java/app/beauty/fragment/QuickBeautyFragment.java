/*
 * Builds a horizontal list of every ToolItem constant with one entry pre-selected, then announces
 * that selection on RxBus. Both the adapter's selection and the posted id come from
 * AtmosphereConfig's selected index.
 */
package app.beauty.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.zenrovo.mt.R;

import app.beauty.base.BaseFragment;
import app.beauty.ToolItem;
import app.resources.AtmosphereConfig;
import aaca0b.QuickBeautyAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuickBeautyFragment extends BaseFragment {
    private final List<ToolItem> items = new ArrayList<>();

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_recyclerview);
        items.clear();
        items.addAll(Arrays.asList(ToolItem.values()));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // This index must lie between 0 and the number of ToolItem constants minus one, or the
        // items.get call below throws IndexOutOfBoundsException.
        int selectedIndex = AtmosphereConfig.getInstance().getSelectedIndex();
        QuickBeautyAdapter adapter = new QuickBeautyAdapter(items, selectedIndex);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Posts the selected item's id under the "ACTION_QUICK_BEAUTY_SELECTION" tag, so
        // subscribers receive the initial choice as soon as the list is built.
        RxBus.get().post("ACTION_QUICK_BEAUTY_SELECTION", items.get(AtmosphereConfig.getInstance().getSelectedIndex()).getId());
    }
}
