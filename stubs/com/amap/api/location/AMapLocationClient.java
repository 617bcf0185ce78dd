// Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient): no AMap
// server is asked; startLocation answers once, on the main thread, with the newest last known fix
// of the platform LocationManager's providers (GPS and network in high-accuracy mode), and the
// city from the platform Geocoder when an address is wanted.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Locates on the calling thread and answers just once, whatever the option asks; the AMap
     * client reports fixes from its own service and keeps reporting until stopped unless it is set
     * to locate once.
     */
    public void startLocation() {
        final AMapLocation result = locate();
        final AMapLocationListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onLocationChanged(result);
                }
            }
        });
    }

    private List<String> providers() {
        List<String> names = new ArrayList<>();
        switch (option.locationMode) {
            case Device_Sensors:
                names.add(LocationManager.GPS_PROVIDER);
                break;
            case Battery_Saving:
                names.add(LocationManager.NETWORK_PROVIDER);
                break;
            default:
                names.add(LocationManager.GPS_PROVIDER);
                names.add(LocationManager.NETWORK_PROVIDER);
                break;
        }
        names.add(LocationManager.PASSIVE_PROVIDER);
        return names;
    }

    private AMapLocation locate() {
        AMapLocation failed = new AMapLocation("amap");
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            failed.setError(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no location service");
            return failed;
        }
        Location best = null;
        try {
            for (String provider : providers()) {
                Location fix;
                try {
                    fix = manager.getLastKnownLocation(provider);
                } catch (IllegalArgumentException e) {
                    continue; // a provider this device lacks
                }
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            failed.setError(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no location permission");
            return failed;
        }
        if (best == null) {
            failed.setError(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES, "no fix available");
            return failed;
        }
        if (!option.mockEnable && best.isFromMockProvider()) {
            failed.setError(AMapLocation.ERROR_CODE_FAILURE_NOT_MOCK, "mock location refused");
            return failed;
        }
        AMapLocation location = new AMapLocation(best);
        // The city comes from the platform Geocoder on the calling thread, and the city code stays
        // empty in every case, unlike the AMap SDK, which fills both itself.
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    location.setCity(found.get(0).getLocality(), "");
                }
            } catch (Exception e) {
                // no address: the fix stands without a city
            }
        }
        return location;
    }
}
