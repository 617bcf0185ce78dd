// Stands in for the RongCloud IM SDK (io.rong.message): JSON encoding shared by the stand-in's message types.
package io.rong.message;

import org.json.JSONException;
import org.json.JSONObject;

import io.rong.imlib.model.MessageContent;

final class Json {
    private Json() {
    }

    /** Puts key/value pairs (nulls skipped) plus the content's extra and user into json. */
    static JSONObject put(JSONObject json, MessageContent content, Object... pairs) {
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i + 1] != null) json.put((String) pairs[i], pairs[i + 1]);
            }
            if (content.getExtra() != null) json.put("extra", content.getExtra());
            if (content.getJSONUserInfo() != null) json.put("user", content.getJSONUserInfo());
        } catch (JSONException ignored) {
            // keys are plain strings: not reached
        }
        return json;
    }
}
