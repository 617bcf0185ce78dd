/*
 * Checks the permission guide with notifications switched off. Building the switch list only reads
 * each switch's state and starts no activity. Opening a switch, or calling isNotificationEnabled
 * with true as its second argument, starts the matching Settings screen. setUp stores the
 * application in AppInitializer, makes a new activity current in ActivityTracker and turns
 * notifications off in Robolectric's NotificationManager shadow.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.ActivityTracker;
import app.AppInitializer;
import app.log.NotificationSettings;

/** The permission guide list shows each switch's state without leaving the app; only a tap opens Settings. */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {
    private Activity activity;

    @Before
    public void setUp() {
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // getSwitchItems takes no context, so a current activity is made available through the
        // tracker.
        ActivityTracker.setCurrentActivity(activity);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Makes the manager report notifications as disabled, so the notify switch must read as
        // off.
        shadowOf(nm).setNotificationsEnabled(false);
    }

    @Test
    public void buildingTheListWithNotificationsOffStaysInTheApp() {
        List<SwitchItem> items = SwitchItemList.getSwitchItems();

        // Neither the activity nor the application may have started anything, such as a Settings
        // screen, while the list was built.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SwitchItem notify = null;
        for (SwitchItem item : items) {
            // Items are matched by title against the key, so the notify item's title equals
            // SwitchHelper.KEY_NOTIFY.
            if (item.getTitle().equals(SwitchHelper.KEY_NOTIFY)) notify = item;
        }
        // 0 is the item's unchecked state, which agrees with STATE_OFF from SwitchHelper on the
        // next line.
        assertEquals(0, notify.getCheckedState());
        assertEquals(SwitchHelper.STATE_OFF, SwitchHelper.getSwitchState(activity, SwitchHelper.KEY_NOTIFY));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tappingNotificationsOrOverlayOpensTheirSettings() {
        SwitchHelper.openSwitchSetting(activity, SwitchHelper.KEY_NOTIFY);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.getAction());

        // With true as the second argument, a disabled result also opens the app's notification
        // settings, as the next assertion shows.
        assertFalse(NotificationSettings.isNotificationEnabled(activity, true));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The overlay switch maps to the system's overlay-permission screen.
        SwitchHelper.openSwitchSetting(activity, SwitchHelper.KEY_DRAW_OVERLAYS);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
