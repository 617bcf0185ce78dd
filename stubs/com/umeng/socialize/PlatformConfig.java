// Stand-in for the Umeng share SDK's platform settings (com.umeng.socialize.PlatformConfig):
// keeps the WeChat/QQ ids and file-provider authorities in memory.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId;
    static String weixinKey;
    static String weixinFileProvider;
    static String qqId;
    static String qqKey;
    static String qqFileProvider;

    public static void setWeixin(String id, String key) {
        weixinId = id;
        weixinKey = key;
    }

    public static void setWXFileProvider(String authority) {
        weixinFileProvider = authority;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setQQFileProvider(String authority) {
        qqFileProvider = authority;
    }
}
