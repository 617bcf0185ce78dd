/*
 * Adjusts URLs and text for the build the app is running as. getEnvironment maps the package name
 * to one of five environment codes and caches the result. resolveUrl swaps the main site host for
 * that environment's host, and one release channel takes precedence over the package.
 * channelShareUrl swaps the share path segment for an environment-specific one, and
 * translateHeartbeat replaces two fixed words in message text with a localized string.
 */
package app.util;

import android.text.TextUtils;

import com.example.moliao.R;

import app.AppInitializer;
import app.log.Logger;

public class UrlUtils {
    private static final int ENV_DEFAULT = 1;
    private static final int ENV_PARTNER_M = 2;
    private static final int ENV_MAIN_B = 3;
    private static final int ENV_PARTNER_A = 4;
    private static final int ENV_MAIN_C = 5;
    /**
     * 0 means not yet resolved. getEnvironment never leaves it at 0, because unknown packages map
     * to ENV_DEFAULT.
     */
    private static int cachedEnv = 0;

    public static String resolveUrl(String url){
        if(!TextUtils.isEmpty(url)) {
            // The channel string resource is checked before the environment, so that channel
            // always gets the m host of the main site, whatever the package is.
            if(AppInitializer.getStringRes(R.string.moliao_channel).equals("sl_vivo")) {
                // A URL containing "www" anywhere only has the exact www host rewritten. Otherwise
                // the bare host gets the prefix, unless the target host is already present, which
                // stops a second pass from doubling the prefix. Because the test is a substring
                // match, a URL containing "www" but on another host is left unchanged.
                if(url.contains("www")) {
                    url = url.replace("www.main-site.example", "m.main-site.example");
                }else if (!url.contains("m.main-site.example")) {
                    url = url.replace("main-site.example", "m.main-site.example");
                }
            }else if (getEnvironment() == ENV_PARTNER_M) {
                if(url.contains("www")) {
                    url = url.replace("www.main-site.example", "m.partner-site.example");
                }else if (!url.contains("m.partner-site.example")) {
                    url = url.replace("main-site.example", "m.partner-site.example");
                }
            }else if (getEnvironment() == ENV_PARTNER_A) {
                if(url.contains("www")) {
                    url = url.replace("www.main-site.example", "a.partner-site.example");
                }else if (!url.contains("a.partner-site.example")) {
                    url = url.replace("main-site.example", "a.partner-site.example");
                }
            }else if (getEnvironment() == ENV_MAIN_B) {
                if(url.contains("www")) {
                    url = url.replace("www.main-site.example", "b.main-site.example");
                }else if (!url.contains("b.main-site.example")) {
                    url = url.replace("main-site.example", "b.main-site.example");
                }
            }else if (getEnvironment() == ENV_MAIN_C) {
                if(url.contains("www")) {
                    url = url.replace("www.main-site.example", "c.main-site.example");
                }else if (!url.contains("c.main-site.example")) {
                    url = url.replace("main-site.example", "c.main-site.example");
                }
            }
        }
        Logger.log("url_m:", url);
        return url;
    }

    /**
     * Reads the package name only on the first call, so AppInitializer.getContext() must already
     * be available by then.
     */
    public static int getEnvironment(){
        if(cachedEnv == 0){
            String pkg = AppInitializer.getContext().getPackageName();
            switch (pkg){
                case "cn.chbx.miliao":
                    cachedEnv = ENV_PARTNER_M;
                    break;
                case "cn.chbx.fujinreliao":
                    cachedEnv = ENV_PARTNER_A;
                    break;
                case "cn.ywwd.moyuan":
                    cachedEnv = ENV_MAIN_C;
                    break;
                case "cn.zxhx.mosheng":
                    cachedEnv = ENV_MAIN_B;
                    break;
                case "com.example.moliao":
                default:
                    cachedEnv = ENV_DEFAULT;
                    break;
            }
        }
        return cachedEnv;
    }

    public static String translateHeartbeat(String msgContent){
        if(TextUtils.isEmpty(msgContent)) return msgContent;
        // Both words map to the same string resource, and String.replace changes every occurrence
        // of each.
        return msgContent.replace("心跳", AppInitializer.appContext.getString(R.string.aml_str_heart)).replace("心动", AppInitializer.appContext.getString(R.string.aml_str_heart));
    }

    /**
     * Every "share" in the URL, in the path or the query alike, gets the environment's prefix,
     * unless the prefixed form is already present. Example: in ENV_MAIN_B a URL ending in
     * /share/123 becomes /tat_share/123. ENV_DEFAULT URLs come back unchanged.
     */
    public static String channelShareUrl(String url){
        if(TextUtils.isEmpty(url)) return url;
        switch (getEnvironment()) {
            case ENV_MAIN_B:
                if (!url.contains("tat_share")) {
                    return url.replace("share", "tat_share");
                }
                break;
            case ENV_PARTNER_A:
                if (!url.contains("rl_share")) {
                    return url.replace("share", "rl_share");
                }
                break;
            case ENV_PARTNER_M:
                if (!url.contains("ml_share")) {
                    return url.replace("share", "ml_share");
                }
                break;
            case ENV_MAIN_C:
                if (!url.contains("mot_share")) {
                    return url.replace("share", "mot_share");
                }
                break;
        }
        return url;
    }
}
