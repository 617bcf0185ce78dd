// Stand-in for the AMap location SDK's fix (com.amap.api.location.AMapLocation): a platform
// Location plus the SDK's error code and the city found for it.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    /** No location permission. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** No provider has a fix. */
    public static final int ERROR_CODE_FAILURE_NOENOUGHSATELLITES = 13;
    /** The fix came from a mock provider while mock locations are refused. */
    public static final int ERROR_CODE_FAILURE_NOT_MOCK = 15;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String city = "";
    private String cityCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location fix) {
        super(fix);
    }

    void setError(int code, String info) {
        errorCode = code;
        errorInfo = info;
    }

    void setCity(String city, String cityCode) {
        this.city = city == null ? "" : city;
        this.cityCode = cityCode == null ? "" : cityCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
