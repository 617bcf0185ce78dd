/*
 * Puts two heart types into a HeartTypeAdapter, shows them in a RecyclerView inside a Robolectric
 * activity, and clicks the tvHeartType view of the second row. The registered child-click listener
 * records each position it receives, so the asserts check that one tap produced exactly one
 * callback, carrying position 1.
 */
package app.adapter2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.model.moliao.HeartTypeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.adapter3.HeartTypeAdapter;

/** A tap on a row reaches the listener the screen registered, as MyEditActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void tapOnRowReachesItsChildClickListener() {
        // setup() drives the activity to the resumed state, so the list can attach and lay out
        // once it becomes the content view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<HeartTypeEntity.DataBean> types = new ArrayList<>();
        for (String name : new String[]{"Sunny", "Quiet"}) {
            HeartTypeEntity.DataBean type = new HeartTypeEntity.DataBean();
            type.setName(name);
            types.add(type);
        }
        HeartTypeAdapter adapter = new HeartTypeAdapter(activity, R.layout.item_heart_type_list1, types);
        List<Integer> tapped = new ArrayList<>();
        adapter.setOnItemChildClickListener((view, position) -> tapped.add(position));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs pending main-looper work, including the layout pass, so row view holders exist
        // before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 is the "Quiet" row. The child view is clicked rather than itemView, to
        // exercise the child-click route.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvHeartType).performClick();
        assertEquals(1, tapped.size());
        assertEquals(1, (int) tapped.get(0));
    }
}
