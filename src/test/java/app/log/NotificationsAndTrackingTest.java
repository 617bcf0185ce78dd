/*
 * Checks, under Robolectric, that a chat notification is posted in the chat channel created at
 * start with its text intact, and that the activity tracker reports the activity a user returns to
 * as current. Both tests use the application from RuntimeEnvironment, which setUp also stores in
 * AppInitializer.appContext before any code under test runs.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.ActivityTracker;
import app.AppInitializer;

/** Notifications posted in the channels made at start, and the activity tracker's current screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndTrackingTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Assigned before each test so that code reading AppInitializer.appContext sees this
        // test's application.
        AppInitializer.appContext = app;
    }

    @Test
    public void chatNotificationIsPostedInTheChatChannel() throws Exception {
        // The channels are created first, because the next assertion expects the manager to
        // already hold the chat channel.
        NotificationSettings.createNotificationChannels(app);
        NotificationSettings.showChatNotification(app, "你有一条新消息");

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(NotificationSettings.CHAT_CHANNEL));
        // Robolectric's shadow keeps every posted notification, so a single entry shows that
        // showChatNotification posted exactly once.
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        // Compared with the literal, so a change to the CHAT_CHANNEL value makes this assertion
        // fail.
        assertEquals("chat", posted.get(0).getChannelId());
        assertEquals("你有一条新消息", shadowOf(posted.get(0)).getContentText());
        // Android 8+ takes sound and vibration from the channel; below, the notification asks for all defaults.
        java.lang.reflect.Field built = NotificationCompat.Builder.class.getDeclaredField("mNotification");
        // The builder's private mNotification holds the defaults set so far, so reflection reads
        // them without building the notification.
        built.setAccessible(true);
        // The empty strings, 0 and null fill the other arguments; only the defaults set for the
        // chat channel are checked.
        assertEquals(Notification.DEFAULT_ALL, ((Notification) built.get(NotificationSettings.buildSimpleNotification(app, "", "", "", 0, null,
                NotificationSettings.CHAT_CHANNEL))).defaults);
    }

    @Test
    public void goingBackMakesThePreviousActivityCurrent() {
        // Callbacks must be registered before any activity is built, or the tracker misses the
        // lifecycle events below.
        ActivityTracker.getInstance().registerLifecycleCallbacks(app);
        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
        // A is fully set up, but B is only created and started, so the forward step can be
        // interleaved by hand: A pauses, B resumes, then A stops.
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).create().start();
        a.pause();
        b.resume();
        a.stop();
        assertSame(b.get(), ActivityTracker.getCurrentActivity());

        // back from B to A: A starts before B stops, and B is finishing but not yet destroyed
        b.get().finish();
        b.pause();
        // A restarts and resumes before B stops, so B's later stop must not take the current slot
        // back from A.
        a.restart().start().resume();
        b.stop();
        assertSame(a.get(), ActivityTracker.getCurrentActivity());
        b.destroy();
        // B's destroy arrives last and must still leave A as the current activity.
        assertSame(a.get(), ActivityTracker.getCurrentActivity());
    }
}
