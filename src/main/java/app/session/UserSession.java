/*
 * Holds the current user's session values in static fields, each backed by a key in PrefsStore.
 * Setters write the field and the store together. Getters return the field, and reload it from the
 * store when it is empty (or zero, for gender), so values survive a process restart. The user data
 * object lives in memory only and supplies the role, gender, nickname and avatar. A separate
 * comma-joined list of registered user ids sets a flag once the device reaches its register limit.
 */
package app.session;

import android.text.TextUtils;

import com.example.moliao.R;
import com.example.moliao.model.moliao.MyMainEntity;

import app.AppInitializer;
import app.config.ThirdPartyConfig;
import app.pathcache.PrefsStore;

/**
 * 当前用户会话信息：内存缓存，并持久化到 {@link PrefsStore}。
 */
public class UserSession {

    /**
     * These fields are shared by the whole process; an empty string or 0 counts as not loaded and
     * makes the matching getter read PrefsStore.
     */
    private static String sessionId;
    private static String phone;
    private static String userId;
    private static String rongToken;
    private static String password;
    private static MyMainEntity.DataBean userData;
    private static int gender;

    /**
     * 记录本机注册过的 userId，并标记是否已达到本机注册上限
     */
    public static void addSavedUserId(String userId, int maxRegister) {
        if (TextUtils.isEmpty(userId) || maxRegister < 1) {
            return;
        }
        // The new id is appended with a trailing comma, and nothing checks for it already being
        // there, so registering the same id twice counts it twice.
        String content = PrefsStore.getInstance().getString("SAVE_USER_IDS")
                + userId + ",";
        PrefsStore.getInstance().putString("SAVE_USER_IDS", content);

        // String.split drops the trailing empty entry, so "a,b," plus "c," gives three ids, and
        // with maxRegister 3 the flag becomes true.
        String[] savedExist = content.split(",");
        PrefsStore.getInstance().putBoolean("SAVE_IS_MAX_USER_IDS", savedExist.length >= maxRegister);
    }

    public static String getRongAppKey() {
        return ThirdPartyConfig.RONG_APP_KEY;
    }

    public static int getGender() {
        // Because 0 means unset, a gender of 0 is reread from PrefsStore on every call.
        if (gender == 0) {
            gender = PrefsStore.getInstance().getInt("MY_GENDER");
        }
        return gender;
    }

    public static String getClientKey() {
        return ThirdPartyConfig.GATEWAY_URL;
    }

    public static MyMainEntity.DataBean getUserData() {
        return userData;
    }

    public static String getPassword() {
        if (TextUtils.isEmpty(password)) {
            password = PrefsStore.getInstance().getString("USER_PASS");
        }
        return password;
    }

    public static String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = PrefsStore.getInstance().getString("MY_APPUSER_ID");
        }
        return userId;
    }

    public static String getRongToken() {
        if (TextUtils.isEmpty(rongToken)) {
            rongToken = PrefsStore.getInstance().getString("RONG_TOKEN");
        }
        return rongToken;
    }

    public static String getSessionId() {
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = PrefsStore.getInstance().getString("SESSION_ID");
        }
        return sessionId;
    }

    public static String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            phone = PrefsStore.getInstance().getString("USER_PHONE");
        }
        return phone;
    }

    public static void setUserData(MyMainEntity.DataBean userData) {
        if (userData == null) {
            return;
        }
        // A null argument keeps the previous data; otherwise the gender is copied and persisted,
        // so getGender and getCurrencyType follow the new user.
        UserSession.userData = userData;
        setGender(userData.getGender());
    }

    public static boolean isMaxUserIdsReached() {
        return PrefsStore.getInstance().getBoolean("SAVE_IS_MAX_USER_IDS");
    }

    public static boolean isRongKeyOnline() {
        // True only when the configured Rong key equals the string resource for the online key.
        return getRongAppKey().equals(AppInitializer.getStringRes(R.string.aml_data_rong_app_key_on_line));
    }

    public static void setGender(int gender) {
        UserSession.gender = gender;
        PrefsStore.getInstance().putInt("MY_GENDER", gender);
    }

    public static void setUserId(String userId) {
        UserSession.userId = userId;
        PrefsStore.getInstance().putString("MY_APPUSER_ID", userId);
    }

    public static void setPhone(String phone) {
        UserSession.phone = phone;
        PrefsStore.getInstance().putString("USER_PHONE", phone);
    }

    public static void setRongToken(String rongToken) {
        UserSession.rongToken = rongToken;
        PrefsStore.getInstance().putString("RONG_TOKEN", rongToken);
    }

    public static void setSessionId(String sessionId) {
        UserSession.sessionId = sessionId;
        PrefsStore.getInstance().putString("SESSION_ID", sessionId);
    }

    public static void setPassword(String password) {
        UserSession.password = password;
        // The password stays in memory only; the empty value clears one that was stored before.
        PrefsStore.getInstance().putString("USER_PASS", "");
    }

    /**
     * The role of the cached user data (1 and 2 are compared by callers), 0 without user data.
     */
    public static int getUserType() {
        return userData == null ? 0 : userData.getRole();
    }

    /**
     * 1: the user's amounts are in diamonds; 2: in coins, which women earn.
     */
    public static int getCurrencyType() {
        return getGender() == 2 ? 2 : 1;
    }

    public static void setNickname(String nickname) {
        // Only the in-memory object changes and nothing is persisted; before setUserData the call
        // does nothing.
        if (userData != null) {
            userData.setNickname(nickname);
        }
    }

    public static void setAvatar(String avatar) {
        if (userData != null) {
            userData.setAvatarUrl(avatar);
        }
    }

    /**
     * 0 logs out: the cached user data is dropped.
     */
    public static void setLoginState(int state) {
        // Other states leave the data in place, and the ids, tokens and gender in PrefsStore are
        // not cleared here.
        if (state == 0) {
            userData = null;
        }
    }
}
