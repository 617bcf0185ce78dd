/*
 * Defines a custom text message type for the messaging library, carrying text, an extra string,
 * sender user info, mention info and burn-after-read settings. For sending, encode turns it into
 * UTF-8 JSON and converts [/uHEX] escapes in the text into real characters. The byte[] constructor
 * reads that JSON back and sets only the keys that are present. Between Android components the
 * message travels as a Parcel, where writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.example.moliao.rongyun.sendIntercept;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "ML:TxtMsg", flag = 3)
public class MLMessage extends MessageContent {

    private static final String TAG = "MLMessage";

    /**
     * 消息内容
     */
    private String  content;
    public String extra;
    /**
     * Rebuilds messages through the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<MLMessage> CREATOR = new Parcelable.Creator<MLMessage>() {
        @Override
        public MLMessage createFromParcel(Parcel source) {
            return new MLMessage(source);
        }

        @Override
        public MLMessage[] newArray(int size) {
            return new MLMessage[size];
        }
    };

    public MLMessage() {}

    /**
     * Replaces each [/uHEX] tag with its character. For example, "[/u1F600]" parses to 128512, a
     * valid code point, and becomes a two-char surrogate pair. Hex longer than 6 digits leaves
     * unicode at -1, and values above 0x10FFFF such as "FFFFFF" fail isValidCodePoint, so both
     * cases keep the original tag text.
     */
    private String getEmotion(String str) {
        Pattern mPattern = Pattern.compile("\\[/u([0-9A-Fa-f]+)\\]");
        Matcher ma = mPattern.matcher(str);

        StringBuffer strBuf = new StringBuffer();
        while(ma.find()){
            String hex = ma.group(1);
            int unicode = -1;
            // The length cap also keeps parseInt within int range, since 6 hex digits reach at
            // most 16777215.
            if (hex != null && hex.length() <= 6) {
                unicode = Integer.parseInt(hex, 16);
            }
            String rep = Character.isValidCodePoint(unicode) ? String.valueOf(Character.toChars(unicode)) : ma.group(0);
            // quoteReplacement stops a produced "$" or "\" from being read as a group reference or
            // an escape.
            ma.appendReplacement(strBuf, Matcher.quoteReplacement(rep));
        }
        ma.appendTail(strBuf);

        return strBuf.toString();
    }

    /**
     * 构造函数。
     *
     * @param content 消息内容。
     */
    public MLMessage(String content) {
        setContent(content);
    }

    /**
     * 构建消息内容
     *
     * @param content 文本消息内容
     * @return 消息对象
     */
    public static MLMessage obtain(String content) {

        MLMessage textMessage = new MLMessage();
        textMessage.setContent(content);
        return textMessage;
    }

    /**
     * Leaves out empty content and extra, while the two burn-after-read keys are always written. A
     * JSONException is logged, and whatever was put before it is still encoded. Returns null only
     * when UTF-8 is unsupported.
     */
    @Override
    public byte[] encode() {

        JSONObject jsonObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(getContent()))
                jsonObj.put("content", getEmotion(getContent()));
            if (!TextUtils.isEmpty(getExtra()))
                jsonObj.put("extra", getExtra());
            if (getJSONUserInfo() != null)
                jsonObj.putOpt("user", getJSONUserInfo());
            if (getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", getJsonMentionInfo());
            jsonObj.put("isBurnAfterRead",isDestruct());
            jsonObj.put("burnDuration",getDestructTime());
        } catch (JSONException e) {
            RLog.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }

        return null;
    }


    /**
     * 获取消息内容。
     *
     * @return 消息内容。
     */
    public String getContent() {
        return content;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public List<String> getSearchableWord() {
        List<String> word = new ArrayList<>();
        // Adds content even when it is null, so the list always has exactly one element.
        word.add(content);
        return word;
    }


    /**
     * 设置消息内容。
     *
     * @param content 消息内容。
     */
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MLMessage{" +
                "content='" + content + '\'' +
                ", extra='" + extra + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly. The destruct flag is stored
        // as an int, 1 for true and 0 for false.
        ParcelUtils.writeToParcel(dest, getExtra());
        ParcelUtils.writeToParcel(dest, this.content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        ParcelUtils.writeToParcel(dest, isDestruct()?1:0);
        ParcelUtils.writeToParcel(dest, getDestructTime());
    }

    public MLMessage(byte[] data) {

        String jsonStr = null;
        // A null array leaves an empty message with all fields unset.
        if (data == null) {
            RLog.e(TAG, "data is null ");
            return;
        }

        try {
            // Payloads of 40960 bytes or more are only logged and are still decoded.
            if (data.length >= 1024 * 40) {
                RLog.e(TAG, "GiftMessage length is larger than 40KB, length :" + data.length);
            }
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e(TAG, "UnsupportedEncodingException ", e);
        }

        if (jsonStr == null) {
            RLog.e(TAG, "jsonStr is null ");
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // Each key is applied only if present. If getJSONObject, getBoolean or getLong throws
            // on a wrong type, control jumps to the catch, so fields set before it are kept and
            // later ones stay unset.
            if (jsonObj.has("content"))
                this.setContent(jsonObj.optString("content"));
            if (jsonObj.has("extra"))
                this.setExtra(jsonObj.optString("extra"));
            if (jsonObj.has("user"))
                this.setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            if (jsonObj.has("mentionedInfo"))
                this.setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            if (jsonObj.has("isBurnAfterRead"))
                this.setDestruct(jsonObj.getBoolean("isBurnAfterRead"));
            if (jsonObj.has("burnDuration"))
                this.setDestructTime(jsonObj.getLong("burnDuration"));
        } catch (JSONException e) {
            RLog.e("GiftMessage", "JSONException " + e.getMessage());
        }
    }

    public MLMessage(Parcel in) {
        setExtra(ParcelUtils.readFromParcel(in));
        setContent(ParcelUtils.readFromParcel(in));
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
        setDestruct(ParcelUtils.readIntFromParcel(in) == 1);
        setDestructTime(ParcelUtils.readLongFromParcel(in));
    }

}
