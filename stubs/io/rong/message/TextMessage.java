// Stands in for the RongCloud IM SDK (io.rong.message): a text message.
package io.rong.message;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "RC:TxtMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextMessage extends MessageContent {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage message = new TextMessage();
        message.content = text;
        return message;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public List<String> getSearchableWord() {
        return Collections.singletonList(content);
    }

    /**
     * Writes no mentionedInfo even when one is set, unlike the SDK's TextMessage, which puts it
     * under "mentionedInfo".
     */
    @Override
    public byte[] encode() {
        return Json.put(new JSONObject(), this, "content", content).toString().getBytes(StandardCharsets.UTF_8);
    }
}
