/*
 * Tests the search screen against the local backend. One account is given a profile and then
 * searched for by its id from a second account. The test checks how the results list, the keyword
 * history, the search-result area and the no-data label take turns being shown as the keyword
 * changes and searches hit or miss.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.StartSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Home → search: a user found by ID is listed and the keyword becomes a history chip; a miss leaves the history alone. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends ScreenTestSupport {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchByIdListsTheUserAndKeepsTheKeyword() throws Exception {
        // completeProfile acts on whoever is signed in, so this names the account that will be
        // found.
        String other = signIn("13800000021");
        completeProfile("Lily", 2);
        signIn("13800000022");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView results = screen.findViewById(R.id.recyclerView);
        RecyclerView history = screen.findViewById(R.id.recyclerViewHistory);
        StartSupport.screenshot(screen.getWindow().getDecorView(), "search");
        assertFalse(screen.findViewById(R.id.layoutSearch).isShown());   // no 没有搜索结果 before a search

        ((EditText) screen.findViewById(R.id.etSearch)).setText(other);
        tap(screen.findViewById(R.id.imgSearch));
        // The search is asynchronous. The test waits until exactly one result row has been laid
        // out.
        waitFor(() -> results.getChildCount() == 1);
        assertEquals("ID:" + other, ((TextView) results.getChildAt(0).findViewById(R.id.tvID)).getText().toString());
        assertFalse(history.isShown());   // the results stand in place of the history
        StartSupport.screenshot(screen.getWindow().getDecorView(), "search_results");

        ((EditText) screen.findViewById(R.id.etSearch)).setText("nobody-here");
        // Editing the keyword hides the old results straight away, before any new search is run.
        assertFalse(results.isShown());
        // The earlier id search is now listed as the only history entry.
        waitFor(() -> history.getChildCount() == 1);
        assertEquals(other, ((TextView) history.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        tap(screen.findViewById(R.id.imgSearch));
        waitFor(() -> screen.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvNoData).getVisibility());
        // The failed search is not added, so the history still has its single earlier keyword.
        assertEquals(1, history.getAdapter().getItemCount());
    }
}
