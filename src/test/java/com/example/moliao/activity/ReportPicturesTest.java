/*
 * Checks that the delete button on an attached picture in the report screen removes that picture
 * and leaves the rest in order. The test fills the screen's picture list directly through
 * ReportActivity's static accessors, with no picker involved, and has the adapter rebind before it
 * taps.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;

import com.example.moliao.StartSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 27: removing an attached picture from a report. */
@RunWith(RobolectricTestRunner.class)
public class ReportPicturesTest extends Screens1Support {

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test
    @SuppressWarnings("unchecked")
    public void deletingOneOfTwoPicturesLeavesOne() throws Exception {
        // This signIn comes from Screens1Support and also completes a profile with a gender. The
        // woman's account is the one being reported.
        String other = signIn("13800000002", 2);
        // The man signs in last, so the session, and with it the report, belongs to him.
        signIn("13800000001", 1);
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, new Intent().putExtra("userId", other)).setup().get();
        // The paths are added straight into the screen's list. notifyDataSetChanged then has the
        // grid rebind two picture cells.
        ReportActivity.getPicturePaths(report).add("/sdcard/a.png");
        ReportActivity.getPicturePaths(report).add("/sdcard/b.png");
        ReportActivity.getPictureAdapter(report).notifyDataSetChanged();
        RecyclerView pictures = report.findViewById(R.id.recyclerView1);
        StartSupport.screenshot(report.getWindow().getDecorView(), "report_pictures");
        // item() lays the list out at phone size first, so the row at position 0 has a view
        // holder. Deleting that row removes a.png, and b.png moves up to index 0.
        tap(item(pictures, 0).findViewById(R.id.imgDelete));
        assertEquals(1, ReportActivity.getPicturePaths(report).size());
        assertEquals("/sdcard/b.png", ReportActivity.getPicturePaths(report).get(0));
    }
}
