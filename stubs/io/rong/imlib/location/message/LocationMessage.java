// Stands in for the RongCloud IM SDK (io.rong.imlib.location.message): a location message.
package io.rong.imlib.location.message;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:LBSMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LocationMessage extends MessageContent {
    private double lat;
    private double lng;
    private String poi;
    private Uri imgUri;

    public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
        LocationMessage message = new LocationMessage();
        message.lat = lat;
        message.lng = lng;
        message.poi = poi;
        message.imgUri = imgUri;
        return message;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPoi() {
        return poi;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    /**
     * Unlike the kit's LocationMessage, which also encodes its thumbnail image as a base64
     * "content" field, this encode leaves the image out, so imgUri never leaves the device.
     */
    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("latitude", lat);
            json.put("longitude", lng);
            if (poi != null) json.put("poi", poi);
            if (getExtra() != null) json.put("extra", getExtra());
        } catch (JSONException ignored) {
            // numbers and strings: not reached
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }
}
