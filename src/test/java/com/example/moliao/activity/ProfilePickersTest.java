/*
 * Drives four profile pickers end to end under Robolectric. Each screen is built from an Intent
 * with buildActivity(...).setup() and judged by the result code and result Intent it leaves. The
 * birthday and label tests save through the right-hand title region, and the label test also
 * passes the picker's result back to the profile editor and reads what reaches the server. The
 * place test sets up a GPS fix and a permission grant before its list can fill. The hometown test
 * waits for the province list before a city can be picked.
 */
package com.example.moliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.moliao.R;
import com.example.moliao.bean.AddressBean;
import com.example.moliao.model.moliao.MyMainEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Jobs 3-6: birthday, labels, nearby place, hometown. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePickersTest extends Screens1Support {

    @Test
    public void birthdayRefusesMinorsAndCountsWholeYears() {
        // The birth date is tomorrow's day and month thirty years back, so the 30th birthday is
        // one day away. The whole-year age must therefore still show 29, which catches any
        // rounding up of a part year.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar months run from 0, hence the +1 so the string carries a month from 1 to 12.
        String birth = String.format("%d-%02d-%02d", tomorrow.get(Calendar.YEAR) - 30, tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DAY_OF_MONTH));
        if (tomorrow.get(Calendar.DAY_OF_YEAR) == 1) return;   // on 31 December "tomorrow" is next year
        EditBirthDayActivity adult = Robolectric.buildActivity(EditBirthDayActivity.class, new Intent().putExtra("BIRTH", birth)).setup().get();
        assertEquals(adult.getString(R.string.aml_str_format_age, 29), ((TextView) adult.findViewById(R.id.tvOld)).getText().toString());
        assertEquals(adult.getString(R.string.aml_title_change_birthday), ((TextView) adult.findViewById(R.id.nav_title)).getText().toString());
        // Saving an adult date closes with result code 3 and returns the same string under the
        // "BIRTH" extra it came in with.
        tap(adult.findViewById(R.id.right_click_region_a));
        assertEquals(3, shadowOf(adult).getResultCode());
        assertEquals(birth, shadowOf(adult).getResultIntent().getStringExtra("BIRTH"));

        // A child's birth date is refused with the no-18 toast instead of a result.
        EditBirthDayActivity minor = Robolectric.buildActivity(EditBirthDayActivity.class, new Intent().putExtra("BIRTH", "2015-01-01")).setup().get();
        tap(minor.findViewById(R.id.right_click_region_a));
        assertEquals(minor.getString(R.string.aml_tip_no_18_old), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void labelsStopAtSixAndTheEditorSavesTheChosen() {
        // The editor's save goes to the local server, and the last assertion reads it back from
        // there, so an account is signed in first.
        signIn("13800000001", 1);
        MyEditActivity edit = Robolectric.buildActivity(MyEditActivity.class).setup().get();
        // The add icon on the first row of the editor's first list starts the label picker for a
        // result. Its Intent is reused both to build the picker and to return the result later.
        tap(item(edit.findViewById(R.id.recyclerView1), 0).findViewById(R.id.imgAdd));
        Intent toLabels = shadowOf(edit).getNextStartedActivityForResult().intent;
        LabelsChooseActivity screen = Robolectric.buildActivity(LabelsChooseActivity.class, toLabels).setup().get();
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        // Seven taps on rows 0 to 6: six are ticked and the seventh is refused with the max-labels
        // toast.
        for (int i = 0; i < 7; i++) tap(item(rv, i).findViewById(R.id.tvLabel));
        assertEquals(screen.getString(R.string.aml_tip_max_labels), ShadowToast.getTextOfLatestToast());
        // A second tap on rows 3, 4 and 5 unticks them, leaving rows 0 to 2, which the final
        // assertion ties to label ids 1, 2 and 3.
        for (int i = 3; i < 6; i++) tap(item(rv, i).findViewById(R.id.tvLabel));
        tap(screen.findViewById(R.id.right_click_region_a));
        assertEquals(1, shadowOf(screen).getResultCode());

        // The editor sends the ids as "[1,2,3]"; all three are kept.
        shadowOf(edit).receiveResult(toLabels, 1, shadowOf(screen).getResultIntent());
        // Saving the editor finishes it; the labels are then read back from the server's profile
        // in order.
        tap(edit.findViewById(R.id.right_click_region_a));
        assertTrue(waitFor(edit::isFinishing));
        List<Integer> saved = new ArrayList<>();
        for (MyMainEntity.DataBean.LabelDTO l : api.getMyMain().blockingFirst().getData().getUserLabels()) saved.add(l.getLabelId());
        assertEquals(Arrays.asList(1, 2, 3), saved);
    }

    @Test
    public void nearbyPlacesAskForLocationThenFilterAndReturnThePickedOne() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // A GPS provider marked enabled, holding a last known fix stamped with the current time,
        // gives the screen a location once it may read one.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.905530);
        fix.setLongitude(116.397720);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // a fresh install: the screen asks for location, and locates once it is granted
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted. Granting in the shadow application first
        // makes the screen's own permission checks agree.
        int[] granted = new int[asked.requestedPermissions.length];
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        RecyclerView rv = screen.findViewById(R.id.recyclerView);
        // More than three nearby places must load before filtering, so the one-row result below
        // proves the search narrowed the list.
        assertTrue(waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3));
        ((EditText) screen.findViewById(R.id.etSearch)).setText("博物");
        assertTrue(waitFor(() -> rv.getAdapter().getItemCount() == 1));   // the museum within 1 km; the palace museum is farther
        // Tapping the only row closes with result code 5 and puts the chosen place in the
        // "addressBean" extra as a Serializable.
        tap(item(rv, 0));
        assertEquals(5, shadowOf(screen).getResultCode());
        AddressBean picked = (AddressBean) shadowOf(screen).getResultIntent().getSerializableExtra("addressBean");
        assertTrue(picked.getName().contains("博物"));
    }

    @Test
    public void hometownProvinceThenCity() {
        AddressActivity screen = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView provinces = screen.findViewById(R.id.recyclerView1);
        RecyclerView cities = screen.findViewById(R.id.recyclerView2);
        // Province rows arrive asynchronously; the adapter null check keeps the wait from failing
        // before the list is built.
        assertTrue(waitFor(() -> provinces.getAdapter() != null && provinces.getAdapter().getItemCount() > 1));
        tap(item(provinces, 1));
        // The city list fills only after a province is tapped. The adapter check comes first so
        // item() runs only once a list exists, and the first city of province row 1 is the name
        // the result must carry.
        assertTrue(waitFor(() -> cities.getAdapter() != null && "黄浦区".equals(((TextView) item(cities, 0).findViewById(R.id.tvName)).getText().toString())));
        tap(item(cities, 0));
        // Picking a city closes with RESULT_OK and that city's name in the "address" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("黄浦区", shadowOf(screen).getResultIntent().getStringExtra("address"));
    }
}
