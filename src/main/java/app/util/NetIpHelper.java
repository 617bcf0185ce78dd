/*
 * Looks up the device's public address and city, then reports a one-time app activation to the
 * server. fetchNetIp reads the lookup on a new thread, stores the "cip" value as the region name
 * and "cname" as the city, and in its finally block calls loginApp whether or not the lookup
 * worked. loginApp fetches the OAID, saves it as the extra value, and calls activateApp, which
 * sends the activation through reportActivation. The "SAVE_APP_IS_ACTIVE" flag in PrefsStore is
 * checked at both steps, so once it is set the chain stops before any OAID request.
 */
package app.util;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.example.moliao.R;
import com.example.moliao.model.moliao.ResultEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import app.api.ApiClient;
import app.config.AppPrefs;
import app.log.Logger;
import app.pathcache.PrefsStore;

public class NetIpHelper {

    private static void reportActivation(Activity activity) {
        String AppActive = "SAVE_APP_IS_ACTIVE";
        // Both callbacks set the flag, so a failed report is not retried on later starts; the
        // request carries the region name and extra saved by the earlier steps.
        if (!PrefsStore.getInstance().getBoolean(AppActive)) {
            String getDeviceId = DeviceIdUtils.getDeviceId(activity);
            String androidId = DeviceIdUtils.getAndroidId(activity);
            ApiClient.request(ApiClient.getService().activateAd(getDeviceId, AppPrefs.getRegionName(), AppPrefs.getExtra(), activity.getString(R.string.moliao_channel), androidId), new ApiClient.ApiCallback<ResultEntity>(true) {
                @Override
                public void onSuccess(@NonNull ResultEntity entity) {
                    PrefsStore.getInstance().putBoolean(AppActive, true);
                }

                @Override
                public void onFailure(String msg) {
                    PrefsStore.getInstance().putBoolean(AppActive, true);
                }
            });
        }
    }
    public static void loginApp(Activity activity) {
        String AppActive = "SAVE_APP_IS_ACTIVE";
        if (!PrefsStore.getInstance().getBoolean(AppActive)) {
            // reportActivation checks the flag again, so a callback that arrives after another
            // report has set it sends nothing.
            new OaidHelper().fetchOaid(activity, new OaidHelper.OaidCallback() {
                @Override
                public void onResult(int code, String oaid) {
                    AppPrefs.setExtra(oaid);
                    Logger.debug("login.code:" + code, "login.oaId:" + oaid);
                    activateApp(activity);
                }
            });
        }
    }


    public static void activateApp(Activity activity) {
        reportActivation(activity);
    }

    public static void fetchNetIp(Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream inputStream = null;
                URL url;
                HttpURLConnection urlConnection;
                BufferedReader bufferedStreamReader;
                StringBuilder stringBuilder;
                // holds each line read, then the "cip" value when present
                String ip = "";
                try {
                    // The lookup is served under the API base URL (a setting), not a fixed outside host.
                    url = new URL(ApiClient.getBaseUrl() + "cityjson?ie=utf-8");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // Any other status skips parsing but still reaches loginApp in the finally
                    // block.
                    if (urlConnection.getResponseCode() == 200) {
                        inputStream = urlConnection.getInputStream();
                        stringBuilder = new StringBuilder();
                        bufferedStreamReader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
                        while (true) {
                            ip = bufferedStreamReader.readLine();
                            if (ip == null) {
                                break;
                            }
                            stringBuilder.append(ip).append("\n");
                        }
                        Logger.debug("getNetIp.builder", stringBuilder.toString());
                        // Keeps the text from the first "{" through the first "}", so a JSON
                        // object wrapped in other text is extracted; without a "{" the start index
                        // is -1, substring throws, and the catch logs it.
                        String subString = stringBuilder.substring(stringBuilder.indexOf("{"), stringBuilder.indexOf("}") + 1);
                        if (!TextUtils.isEmpty(subString)) {
                            JSONObject jSONObject = new JSONObject(subString);
                            if (jSONObject.has("cip")) {
                                ip = jSONObject.optString("cip");
                                AppPrefs.setRegionName(ip);
                            }
                            if (jSONObject.has("cname")) {
                                AppPrefs.setCity(jSONObject.getString("cname"));
                            }
                        }
                    }
                } catch (Throwable error) {
                    Logger.exception("getNetIp.Error", error);
                } finally {
                    // Running the activation here, after parsing, means it reads the region name
                    // stored above when the lookup succeeded, or the earlier saved value
                    // otherwise.
                    loginApp(activity);
                    if (null != inputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }
                }
                // When the body was read to the end but had no "cip", ip still holds the null that
                // ended the read loop.
                Logger.debug("getNetIp:", ip);
            }
        }).start();
    }
}
