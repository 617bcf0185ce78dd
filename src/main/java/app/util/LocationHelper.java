/*
 * Gets one device position at a time from the AMap location SDK, saves longitude, latitude and
 * city in AppPrefs, and sends them to the server. requestLocation checks the fine-location
 * permission and passes the shared listener to startLocation. Each successful fix is stored,
 * announced on the EventBus when it is the first stored position, and then uploaded by
 * uploadLocation through onLocationUpdated. The last two helpers only check whether a location
 * provider is on and open the system settings for it.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.moliao.model.moliao.ResultEntity;

import app.AppInitializer;
import app.api.ApiClient;
import app.config.AppPrefs;
import org.greenrobot.eventbus.EventBus;
import app.log.Logger;
import app.permission.PermissionHelper;

public class LocationHelper {
    private static void uploadLocation() {
        // Sends whatever the preferences hold at call time, so it must run after the listener has
        // stored the new fix; both callbacks ignore the outcome, so a failed upload is neither
        // retried nor reported.
        ApiClient.request(ApiClient.getService().updateLocation(
                AppPrefs.getLongitudeText(),
                AppPrefs.getLatitudeText(),
                AppPrefs.getCity()
        ), new ApiClient.ApiCallback<ResultEntity>(true) {
            @Override
            public void onSuccess(@NonNull ResultEntity entity) {

            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public static AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation == null) {
                return;
            }
            // true while no position has been stored yet
            boolean isFirstLocation = AppPrefs.getLongitude() == 0 || AppPrefs.getLatitude() == 0;
            // Only error code 0 counts as a fix; any other code is logged and leaves the stored
            // position and city unchanged.
            if (amapLocation.getErrorCode() == 0) {
                // Coordinates are saved as float, so they keep only about seven significant
                // digits.
                AppPrefs.setLongitude((float) amapLocation.getLongitude());
                AppPrefs.setLatitude((float) amapLocation.getLatitude());
                AppPrefs.setCity(amapLocation.getCity());
                // The non-zero recheck reads back the values just stored, so the event fires only
                // for the fix that first makes both coordinates non-zero.
                if (isFirstLocation && AppPrefs.getLongitude() != 0 && AppPrefs.getLatitude() != 0) {
                    EventBus.getDefault().post("REFRESH_FIRST_LOCATION");
                }
                Logger.debug("纬度 ----------------" + amapLocation.getLatitude());
                Logger.debug("经度-----------------" + amapLocation.getLongitude());
                Logger.debug("城市信息-------------" + amapLocation.getCity());
                onLocationUpdated();
            } else {
                Logger.error("AmapErrorlocation Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    };

    public static void requestLocation(Activity activity) {
        // Without the permission nothing happens and the listener is never called.
        if (PermissionHelper.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")) {
            startLocation(locationListener);
        }
    }

    public static void startLocation(AMapLocationListener listener) {
        // A new client is built on each call, using the application context, and is set for one
        // high-accuracy fix with address data, which is what supplies the city.
        AMapLocationClient AMapLocationClient = new AMapLocationClient(AppInitializer.appContext);
        AMapLocationClient.setLocationListener(listener);

        AMapLocationClientOption LocationOption = new AMapLocationClientOption();
        LocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式为高精度模式
        LocationOption.setNeedAddress(true);// 返回地址信息
        LocationOption.setOnceLocation(true);// 获取一次定位结果
        LocationOption.setMockEnable(false);// 关闭模拟定位
        AMapLocationClient.setLocationOption(LocationOption);// 给定位客户端对象设置定位参数

        AMapLocationClient.startLocation();// 启动定位
    }

    public static void onLocationUpdated() {
        uploadLocation();
    }

    /** True when any location provider (GPS or network) is switched on. */
    public static boolean isLocationEnabled(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing service is treated as location being off.
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Opens the system location-source settings. */
    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
