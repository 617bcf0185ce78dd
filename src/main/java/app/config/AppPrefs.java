/*
 * Static settings store that keeps each value in a static field backed by PrefsStore, along with
 * the string keys and the action names that screens post to each other. Setters write the field
 * first and then persist it. Getters load from PrefsStore only while the field still holds its
 * "not loaded" sentinel (0 for coordinates, -1 for ints, empty for strings), and after that they
 * serve the cached value. Free time is never cached, while region name and push extra live only in
 * memory. The customer-service ID uses one of two storage slots, chosen by
 * UserSession.isRongKeyOnline().
 */
package app.config;

import app.AppInitializer;

import app.log.Logger;

import app.pathcache.PrefsStore;

import app.session.UserSession;

import android.text.TextUtils;

import com.example.moliao.R;

/**
 * @说明: sharedPreference + 配置
 */

public class AppPrefs {
    /**
     * These strings are the actual keys written to PrefsStore, so changing a value leaves data
     * saved under the old string unreachable.
     */
    public final static String PRIVACY_KEY = "SAVE_PRIVACY";
    public final static String VIDEO_PRIVACY_KEY = "SAVE_VIDEO_PRIVACY";
    /**
     * Used by setOldMin/getOldMin and setOldMax/getOldMax; when nothing is stored, the getters
     * fall back to 18 and 50.
     */
    public final static String OLD_MIN_KEY = "s_oldMin";
    public final static String OLD_MAX_KEY = "s_oldMax";
    public final static String GENDER_KEY = "s_gender";
    public final static String DISTANCE_KEY = "s_dis";
    public final static String FREE_TIME_KEY = "SAVE_FREE_TIME";
    public final static String FIRST_USER_PROP_KEY = "SAVE_FIRST_USERPROP";//第一次使用道具的记录
    public final static String FIRST_PROP_AWARD_KEY = "SAVE_FIRST_DAOJUAWARD";//第一次使用道具送善恶币的记录
    public static final String BULLET_SHOWN_KEY = "SAVE_BULLET_ISSHOW";
    public static final String SEARCH_HISTORY_KEY = "DATA_SEARCH_HISTORY";

    public static final String PUSH_ENABLED_KEY = "SAVE_PUSH_ENABLE";
    /**
     * There are two separate ID slots; getKefuId and setKefuId pick KEFU_ON_ID_KEY when
     * UserSession.isRongKeyOnline() is true and KEFU_ID_KEY otherwise, so each mode keeps its own
     * stored ID.
     */
    public static final String KEFU_ON_ID_KEY = "SAVE_KEFU_ON_ID";
    public static final String KEFU_ID_KEY = "SAVE_KEFU_ID";
    /**
     * Backs getAwardTime and setAwardTime, with a default of 300000 when nothing has been stored.
     */
    public static final String AWARD_TIME_KEY = "SAVE_AWARD_TIME";

    public final static String APP_ACTIVE_KEY = "SAVE_APP_IS_ACTIVE";//app是否启动

    public final static String BEAUTY_BRIGHT_KEY = "SAVE_BEAUTY_BRIGHT";//亮度
    public final static String BEAUTY_WHITENESS_KEY = "SAVE_BEAUTY_WHITENESS";//美白
    public final static String BEAUTY_SMOOTH_KEY = "SAVE_BEAUTY_Smooth";//磨皮
    public final static String BEAUTY_FILTER_KEY = "SAVE_BEAUTY_FILTER";  //滤镜的值
    public final static String BEAUTY_ENABLED_KEY = "SAVE_BEAUTY_ENABLE"; //是否启动美颜
    public final static String BEAUTY_RUDDY_KEY = "SAVE_BEAUTY_RUDDY";//红润
    /**
     * These location keys pair with the city, city code, latitude and longitude accessors below.
     */
    public final static String LOCATION_CITY_CODE_KEY = "location_cityCode";
    public final static String LOCATION_CITY_KEY = "location_city";
    public final static String LOCATION_LAT_KEY = "location_lat";
    public final static String LOCATION_LON_KEY = "location_lon";

    public final static String FIRST_PAGE_ENTITY_KEY = "SAVE_FIRST_PAGE_ENTITY";//首页弹框

    public final static String MY_USER_ID_KEY = "MY_APPUSER_ID";//我的ID
    public final static String NOT_FIRST_USED_KEY = "NOFIRSTUSED";//是否第一次登录
    public final static String MY_GENDER_KEY = "MY_GENDER";//我的性别
    public final static String IS_MAX_USER_IDS_KEY = "SAVE_IS_MAX_USER_IDS"; //是否是最大的用户ID
    public final static String USER_IDS_KEY = "SAVE_USER_IDS"; //登录的用户ID们
    public static final String RONG_TOKEN_KEY = "RONG_TOKEN"; //融云token
    public final static String USER_PHONE_KEY = "USER_PHONE";
    public final static String USER_PASS_KEY = "USER_PASS";
    public final static String SESSION_ID_KEY = "SESSION_ID";

    public static final String TASK_SIGN_DAY_KEY = "TASK_SIGN_DAY"; //签到红包显示
    public static final String TASK_FIRST_CHARGE_KEY = "TASK_FIRST_CHARGE";
    public static final String TASK_REPAY_EARN_KEY = "TASK_REPAY_EARN";
    public static final String TASK_FREE_TIME_KEY = "TASK_FREE_TIME";
    public static final String TASK_CLEAR_DAY_KEY = "TASK_CLEAR_DAY";
    public static final String SHOW_TASK_RED_PACKET_KEY = "SHOW_TASK_RED_PACKET";//任务中心红点的显示
    public static final String HIDE_TASK_RED_PACKET_KEY = "HIDE_TASK_RED_PACKET";//任务中心红点的隐藏
    public static final String TASK_GUIDE_MATCH_KEY = "TASK_GUID_MATCH";//引导按钮的显示
    public static final String TASK_MORE_MM_KEY = "TASK_MORE_MM";//触发更多眉眉的时间点
    public static final String TASK_REAL_PERSON_KEY = "TASK_REAL_PERSON";//真人红包
    public static final String SHOW_NO_READ_KEY = "SAVE_SHOW_NO_READ"; //是否有未读消息
    public static final String ENCOUNTER_NO_TIP_KEY = "SAVE_ENCOUNTER_NOTIP";//邂逅不再提示
    public static final String TASK_FATE_DAY_KEY = "TASK_FATE_DAY";//每日邂逅送红包
    public static final String TASK_NEW_RED_PACKET_KEY = "TASK_NEW_RED_PACKET";//新手红包
    public static final String TASK_TALK_CARD_GIVE_KEY = "TASK_TALK_CARD_GIVE";//多聊 送道具
    public static final String SHOW_CHAT_POP_KEY = "SHOW_CHAT_POP"; //点击过聊天按钮提示的七天之内不提示了
    public static final String HAVE_RECHARGE_KEY = "HAVE_RECHARGE"; //是否充值过

    /**
     * In-memory copies of the persisted values; 0 here means "not loaded yet", so getLongitude
     * reads PrefsStore until it gets a non-zero value.
     */
    private static float longitude = 0;//经度
    private static float latitude = 0;//纬度
    private static String city = "";//城市
    private static String cityCode = "";//城市编码
    private static String regionName = "";//城市名
    /**
     * Kept only in memory and never written to PrefsStore, so it is empty again after the process
     * restarts.
     */
    private static String extra = "";//消息推送的extra
    /**
     * A value of -1 marks an int field as not loaded yet; the first getter call replaces it with
     * the stored value or the getter's default.
     */
    private static int oldMin = -1;///年龄最小值
    private static int oldMax = -1;//年龄最大值
    private static int distance = -1;//距离
    private static int gender = -1;//性别
    private static int awardTime = -1;//红点时间点
    /**
     * Stays null until getKefuId loads it or setKefuId assigns it; after that the cached value is
     * returned without consulting PrefsStore.
     */
    private static String kefuId = null;

    //重新加载个人信息
    public static final String RELOAD_MY_INFO_ACTION = "RELOAD_MY_INFO";
    //刷新个人首页
    public static final String REFRESH_MY_INFO_ACTION = "REFRESH_MY_INFO_VIEW";
    //刷新陌聊视图
    public static final String REFRESH_MOLIAO_ACTION = "REFRESH_MOLIAO_VIEW";
    //刷新用户信息视图
    public static final String REFRESH_USER_INFO_ACTION = "REFRESH_USER_INFO_VIEW";
    //刷新用户亲密度
    public static final String REFRESH_USER_INTIMACY_ACTION = "REFRESH_USER_INTIMACY_VIEW";
    //刷新聊天会话框
    public static final String REFRESH_CONVERSATION_BOTTOM_ACTION = "REFRESH_CONVERSATION_TO_BOTTOM";
    //刷新状态消息
    public static final String REFRESH_STATUS_NEWS_ACTION = "REFRESH_STATUS_NEWS";
    //刷新钱包
    public static final String REFRESH_WALLET_ACTION = "REFRESH_MY_WALLET";
    //刷新礼物
    public static final String REFRESH_GIFTS_ACTION = "REFRESH_GIFTS_VIEW";
    //刷新社区的动态
    public static final String REFRESH_COMMUNITY_BULLET_ACTION = "REFRESH_COMMUNITY_BULLET";
    // 刷新首页第一次定位
    public static final String REFRESH_FIRST_LOCATION_ACTION = "REFRESH_FIRST_LOCATION";

    /**
     * 发现页点击广播
     */
    public static final String FRAGMENT_CLICK_COMMUNITY_ACTION = "FRAGMENT_CLICK_COMMUNITY";
    /**
     * These are action names passed between screens as plain strings, so a sender and a receiver
     * must use the same constant.
     */
    public static final String FRAGMENT_REFRESH_MAIN_ACTION = "FRAGMENT_REFRESH_MAIN";
    public static final String FRAGMENT_REFRESH_MOLIAO_ACTION = "FRAGMENT_REFRESH_MOLIAO";
    public static final String FRAGMENT_CLICK_MOLIAO_ACTION = "FRAGMENT_CLICK_MOLIAO";
    public static final String FRAGMENT_CLICK_MESSAGE_ACTION = "FRAGMENT_CLICK_MESSAGE";

    public static final String FRAGMENT_CLICK_RANKING_ACTION = "FRAGMENT_CLICK_RANKING";

    /**
     * 微信支付/支付宝 回调广播
     */
    public static final String PAY_SUCCESS_ACTION = "PAY_SUCESS";
    /**
     * AlipayHelper posts this through EventBus both when the user cancels a payment and when it
     * fails.
     */
    public static final String PAY_FAILED_ACTION = "PAY_FAILS";
    public static final String RESULT_TO_TASK_ACTION = "RESULT_TO_TASK";
    //跳转视频陌聊后
    public static final String RESULT_TO_VIDEO_ACTION = "RESULT_TO_VIDEO";
    public static final String RESULT_TO_TEXT_ACTION = "RESULT_TO_TEXT";
    public static final String RESULT_TO_COMMUNITY_ACTION = "RESULT_TO_COMMUNITY";
    public static final String RESULT_TO_MESSAGE_ACTION = "RESULT_TO_MESSAGE";
    public static final String OPEN_NEW_CONVERSATION_ACTION = "OPEN_NEW_CONVERSATION";
    public static final String OPEN_NEW_USER_DETAIL_ACTION = "OPEN_NEW_USER_DETAIL";
    public static final String GET_VIDEO_MATCH_ACTION = "GET_VIDEO_MATCH";
    public static final String GET_VIDEO_MATCH_FAIL_ACTION = "GET_VIDEO_MATCH_FAIL";
    /**
     * This is an event name like the others above; it is not stored in PrefsStore.
     */
    public static final String LOGIN_SUCCESS_ACTION = "LOGIN_SUCCESS";

    //第一次注册成功
    public final static String FIRST_REG_COIN_KEY = "SAVE_FIRST_REG_COIN";
    /**
     * Result action names for authorization, declared next to the payment ones.
     */
    public static final String AUTH_OK_ACTION = "RESULT_AUTH_OK";
    public static final String AUTH_FAILED_ACTION = "RESULT_AUTH_FAILS";

    /**
     * The cache is updated before persisting, so a following getLongitude returns the new value
     * without touching PrefsStore.
     */
    public static void setLongitude(float _longitude) {
        longitude = _longitude;
        PrefsStore.getInstance().putFloat(LOCATION_LON_KEY, longitude);
    }

    public static void setLatitude(float _latitude) {
        latitude = _latitude;
        PrefsStore.getInstance().putFloat(LOCATION_LAT_KEY, latitude);
    }

    public static void setCity(String _city) {
        city = _city;
        PrefsStore.getInstance().putString(LOCATION_CITY_KEY, city);
    }

    /**
     * Same write-through pattern as the location setters: the field is updated, then the value is
     * persisted under OLD_MAX_KEY.
     */
    public static void setOldMax(int _oldMax) {
        oldMax = _oldMax;
        PrefsStore.getInstance().putInt(OLD_MAX_KEY, oldMax);
    }

    public static void setOldMin(int _oldMin) {
        oldMin = _oldMin;
        PrefsStore.getInstance().putInt(OLD_MIN_KEY, oldMin);
    }

    public static void setDistance(int _distance) {
        distance = _distance;
        PrefsStore.getInstance().putInt(DISTANCE_KEY, distance);
    }

    /**
     * Only persists the value; no static field exists for it, and getFreeTime reads PrefsStore on
     * every call.
     */
    public static void setFreeTime(int _freeTime) {
        PrefsStore.getInstance().putInt(FREE_TIME_KEY, _freeTime);
    }

    public static void setGender(int _gender) {
        gender = _gender;
        PrefsStore.getInstance().putInt(GENDER_KEY, gender);
    }

    /**
     * Write-through like setCity; getCityCode reloads from PrefsStore only when this field is
     * empty.
     */
    public static void setCityCode(final String _cityCode) {
        cityCode = _cityCode;
        PrefsStore.getInstance().putString(LOCATION_CITY_CODE_KEY, cityCode);
    }

    /**
     * Because 0 is the sentinel, a stored longitude of exactly 0 (or no stored value at all) sends
     * every call back to PrefsStore.
     */
    public static float getLongitude() {
        if (longitude == 0) {
            longitude = PrefsStore.getInstance().getFloat(LOCATION_LON_KEY);
        }
        return longitude;
    }

    /**
     * Returns "" when the longitude is 0; otherwise it returns the float's string form, for
     * example 116.4f becomes "116.4". The first getLongitude call fills the cache, so the second
     * one is cheap.
     */
    public static String getLongitudeText() {
        String text = "";
        if (getLongitude() != 0) {
            text = getLongitude() + "";
        }
        return text;
    }

    public static float getLatitude() {
        if (latitude == 0) {
            latitude = PrefsStore.getInstance().getFloat(LOCATION_LAT_KEY);
        }
        return latitude;
    }

    /**
     * Same rule as getLongitudeText, applied to latitude: "" for 0, otherwise the float as text.
     */
    public static String getLatitudeText() {
        String text = "";
        if (getLatitude() != 0) {
            text = getLatitude() + "";
        }
        return text;
    }

    /**
     * Never persisted; a null assigned through setRegionName comes back as "".
     */
    public static String getRegionName() {
        return regionName == null ? "" : regionName;
    }

    public static void setRegionName(String _regionName) {
        regionName = _regionName;
    }

    /**
     * Both null and "" are returned as "", so callers never receive null.
     */
    public static String getExtra() {
        return TextUtils.isEmpty(extra) ? "" : extra;
    }

    public static void setExtra(String _extra) {
        extra = _extra;
    }

    /**
     * Reloads whenever the cached city is empty; the null check covers a null result coming back
     * from PrefsStore.
     */
    public static String getCity() {
        //APP设置城市
        if (TextUtils.isEmpty(city)) {
            city = PrefsStore.getInstance().getString(LOCATION_CITY_KEY);
        }
        return city == null ? "" : city;
    }

    /**
     * Reloads from PrefsStore whenever the cached code is empty and returns that result directly,
     * without the null-to-"" step that getCity applies.
     */
    public static String getCityCode() {
        //APP设置城市编码
        if (TextUtils.isEmpty(cityCode)) {
            cityCode = PrefsStore.getInstance().getString(LOCATION_CITY_CODE_KEY);
        }
        return cityCode;
    }

    /**
     * On a fresh install with nothing stored, this returns 50 and getOldMin returns 18, which
     * gives an age filter of 18 to 50.
     */
    public static int getOldMax() {
        if (oldMax == -1) {
            oldMax = PrefsStore.getInstance().getIntOrDefault(OLD_MAX_KEY, 50);
        }
        return oldMax;
    }

    public static int getOldMin() {
        if (oldMin == -1) {
            oldMin = PrefsStore.getInstance().getIntOrDefault(OLD_MIN_KEY, 18);
        }
        return oldMin;
    }

    /**
     * Falls back to 0 when nothing is stored; getGender below follows the same pattern.
     */
    public static int getDistance() {
        if (distance == -1) {
            distance = PrefsStore.getInstance().getIntOrDefault(DISTANCE_KEY, 0);
        }
        return distance;
    }

    /**
     * Not cached: each call is a PrefsStore read that returns 0 when nothing is stored.
     */
    public static int getFreeTime() {
        return PrefsStore.getInstance().getIntOrDefault(FREE_TIME_KEY, 0);
    }

    public static int getGender() {
        if (gender == -1) {
            gender = PrefsStore.getInstance().getIntOrDefault(GENDER_KEY, 0);
        }
        return gender;
    }

    /**
     * Synchronized on the class, so concurrent first calls load under the same lock; returns
     * 300000 when no value has been stored.
     */
    public static synchronized int getAwardTime() {
        if (awardTime == -1) {
            awardTime = PrefsStore.getInstance().getIntOrDefault(AWARD_TIME_KEY, 300000);
        }
        return awardTime;
    }


    public static void setAwardTime(int _awardTime) {
        awardTime = _awardTime;
        PrefsStore.getInstance().putInt(AWARD_TIME_KEY, awardTime);
    }


    /**
     * Prefixes the current user ID so that per-user values of the same key don't collide, for
     * example user ID 1024 with "TASK_SIGN_DAY" gives "1024TASK_SIGN_DAY". The key is also logged
     * at debug level.
     */
    public static String buildConfigKey(String key) {

        Logger.logDebug("config.key:", UserSession.getUserId() + key);
        return UserSession.getUserId() + key;

    }

    /**
     * Picks the online or offline string resource according to the same flag that selects the kefu
     * ID slot.
     */
    public static String getDefaultKefuName() {
        return UserSession.isRongKeyOnline() ? AppInitializer.getStringRes(R.string.aml_data_rong_kefu_on_line) : AppInitializer.getStringRes(R.string.aml_data_rong_kefu_off_line);
    }

    /**
     * Loads from the slot that matches the current mode only while the cache is empty. An empty ID
     * or "0" counts as "no ID", so a stored "0" makes this return getDefaultKefuName() instead.
     */
    public static String getKefuId() {
        if (TextUtils.isEmpty(kefuId)) {
            kefuId = PrefsStore.getInstance().getString(UserSession.isRongKeyOnline() ? KEFU_ON_ID_KEY : KEFU_ID_KEY);
        }
        return (!TextUtils.isEmpty(kefuId) && !kefuId.equals("0")) ? kefuId : getDefaultKefuName();
    }

    /**
     * Updates the cache and writes to whichever slot the current UserSession.isRongKeyOnline()
     * value selects.
     */
    public static void setKefuId(final String _kefuId) {
        kefuId = _kefuId;
        PrefsStore.getInstance().putString(UserSession.isRongKeyOnline() ? KEFU_ON_ID_KEY : KEFU_ID_KEY, kefuId);
    }
}
