/*
 * Checks that resource ids given by number or through another package's R class point at real
 * resources in the built app, with the app name matching and each raw id non-empty.
 */
package com.example.moliao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

/** The numeric ids that the code names (com.umeng.R, MediaOverlay's two sounds) reach the built resources. */
@RunWith(RobolectricTestRunner.class)
public class FixedIdsTest {

    @Test
    public void umengAppNameAndOverlaySoundsResolve() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.app_name), context.getString(com.umeng.R.string.app_name));
        for (int id : new int[]{2131689473, 2131689474}) {
            try (InputStream in = context.getResources().openRawResource(id)) {
                // openRawResource throws on an unknown id, and read() returns -1 on an empty
                // resource, so both a missing and an empty sound fail here.
                assertTrue(in.read() >= 0);
            }
        }
    }
}
