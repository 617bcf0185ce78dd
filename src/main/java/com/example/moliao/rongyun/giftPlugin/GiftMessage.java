/*
 * Carries a gift as instant-messaging message content and converts it three ways. encode turns it
 * into UTF-8 JSON bytes for sending, and the byte[] constructor reads those bytes back. The Parcel
 * constructor, writeToParcel and CREATOR move it between Android components. Besides content and
 * extra, it carries the sender's user info, the mention info, and the burn-after-read flag and
 * duration held by MessageContent. The JSON keys written by encode are the keys the byte[]
 * constructor looks for, so a key renamed on one side must be renamed on the other.
 */
package com.example.moliao.rongyun.giftPlugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.common.ParcelUtils;
import io.rong.common.RLog;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物消息：content 为摘要文字，extra 为礼物 JSON（name、num、image、animate、type），由服务端在送礼后发出。
 */
@MessageTag(value = "ML:GiftMsg", flag = 3)
public class GiftMessage extends MessageContent {

    private static final String TAG = "GiftMessage";

    private String content;
    public String extra;
    /**
     * Rebuilds a message from a parcel through the Parcel constructor, which reads the fields back
     * in the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    public GiftMessage() {}

    /**
     * Empty content or extra is left out of the JSON, and user or mention info is written only
     * when present. The burn flag and duration are always written, so a message with nothing set
     * still encodes to a JSON object with those two keys.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getContent()))
                jsonObj.put("content", getContent());
            if (!TextUtils.isEmpty(getExtra()))
                jsonObj.put("extra", getExtra());
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
            if (getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            jsonObj.put("isBurnAfterRead", isDestruct());
            jsonObj.put("burnDuration", getDestructTime());
        } catch (JSONException e) {
            // A JSON error is only logged; the keys put before it stay, and the partial object is
            // still encoded below.
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }
        // Reached only if UTF-8 encoding fails, which Java rules out because every platform must
        // support UTF-8.
        return null;
    }

    public GiftMessage(byte[] data) {
        // Null bytes leave every field unset instead of throwing.
        if (data == null) {
            RLog.e(TAG, "data is null ");
            return;
        }
        String jsonStr;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
            return;
        }
        // Each key is read only if it is present, so input that leaves out empty fields, as encode
        // does, decodes without error. A JSONException, for example from a user value that is not
        // a JSON object, stops the parse at the failing key and keeps the fields set before it.
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            if (jsonObj.has("content"))
                setContent(jsonObj.optString("content"));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));
            if (jsonObj.has("user"))
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            if (jsonObj.has("mentionedInfo"))
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            if (jsonObj.has("isBurnAfterRead"))
                setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
            if (jsonObj.has("burnDuration"))
                setDestructTime(jsonObj.getLong("burnDuration"));
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * Reads six values in exactly the order writeToParcel writes them: extra, content, user,
     * mention info, burn flag as an int, then duration. Changing the order on either side shifts
     * every later read.
     */
    public GiftMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        // The flag goes as 1 or 0 because the Parcel constructor compares the int with 1.
        ParcelUtils.writeToParcel(dest, isDestruct() ? 1 : 0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The content text is the only searchable word; a null content is still added as one entry.
     */
    @Override
    public List<String> getSearchableWord() {
        List<String> word = new ArrayList<>();
        word.add(content);
        return word;
    }
}
