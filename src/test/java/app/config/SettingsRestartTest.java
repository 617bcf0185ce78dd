/*
 * Checks that values written through AppPrefs, UserSession and PrefsStore are read back once their
 * in-memory statics are reset, which the test treats as a restart. setUp gives AppInitializer the
 * Robolectric application and then resets, so each test starts from the not-loaded markers while
 * the preferences file stays. restart drops the PrefsStore singleton and overwrites the cached
 * fields by reflection, so the getters must reload from storage to pass.
 */
package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.AppInitializer;
import app.pathcache.PrefsStore;
import app.session.UserSession;

/** Settings and session written through AppPrefs/UserSession are read back after a restart (fresh in-memory state). */
@RunWith(RobolectricTestRunner.class)
public class SettingsRestartTest {

    @Before
    public void setUp() throws Exception {
        // Assigned before restart and before any test reads a preference.
        AppInitializer.appContext = RuntimeEnvironment.getApplication();
        restart();
    }

    /** What a new process sees: the statics back at their "not loaded" markers, the prefs file kept. */
    private static void restart() throws Exception {
        set(PrefsStore.class, "instance", null);
        // -1 is the not-loaded marker for the numeric AppPrefs caches and "" is the marker for the
        // city; a field left holding its value would be answered from memory, and the test would
        // no longer prove persistence.
        for (String f : new String[]{"oldMin", "oldMax", "distance", "gender", "awardTime"}) set(AppPrefs.class, f, -1);
        set(AppPrefs.class, "city", "");
        for (String f : new String[]{"sessionId", "userId", "rongToken", "phone", "password", "userData"}) set(UserSession.class, f, null);
        set(UserSession.class, "gender", 0);
    }

    /**
     * Writes a static field by reflection, private ones included; a renamed field makes
     * getDeclaredField throw NoSuchFieldException, which fails the test in setUp.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void ageFilterSessionAndPerUserKeysSurviveRestart() throws Exception {
        // With nothing saved, the age filter reads its defaults, 18 and 50.
        assertEquals(18, AppPrefs.getOldMin());
        assertEquals(50, AppPrefs.getOldMax());

        AppPrefs.setOldMin(22);
        AppPrefs.setOldMax(35);
        AppPrefs.setCity("成都");
        UserSession.setSessionId("s-1");
        UserSession.setUserId("42");
        UserSession.setGender(2);
        // The key is built from the current user id, so it is stored after setUserId("42"); a
        // later assertion checks that the key is "42" followed by BULLET_SHOWN_KEY.
        PrefsStore.getInstance().putBoolean(AppPrefs.buildConfigKey(AppPrefs.BULLET_SHOWN_KEY), false);
        restart();

        assertEquals(22, AppPrefs.getOldMin());
        assertEquals(35, AppPrefs.getOldMax());
        assertEquals("成都", AppPrefs.getCity());
        assertEquals("s-1", UserSession.getSessionId());
        assertEquals("42", UserSession.getUserId());
        assertEquals(2, UserSession.getGender());
        assertEquals("42" + AppPrefs.BULLET_SHOWN_KEY, AppPrefs.buildConfigKey(AppPrefs.BULLET_SHOWN_KEY));
        // The stored false wins over the default true, while a key that was never written falls
        // back to the default.
        assertFalse(PrefsStore.getInstance().getBooleanOrDefault(AppPrefs.buildConfigKey(AppPrefs.BULLET_SHOWN_KEY), true));
        assertTrue(PrefsStore.getInstance().getBooleanOrDefault("42" + "NEVER_SET", true));
    }

    @Test
    public void savedUserIdsCountTowardsTheDeviceLimit() throws Exception {
        // Saved ids are kept as one comma-terminated string: empty at first, then "7," after one
        // add.
        assertEquals("", PrefsStore.getInstance().getString(AppPrefs.USER_IDS_KEY));
        UserSession.addSavedUserId("7", 2);
        assertEquals("7,", PrefsStore.getInstance().getString(AppPrefs.USER_IDS_KEY));
        assertFalse(UserSession.isMaxUserIdsReached());
        // The limit is 2, so the second id fills the list; the check after restart reads that
        // state back from storage.
        UserSession.addSavedUserId("8", 2);
        restart();
        assertTrue(UserSession.isMaxUserIdsReached());
    }
}
