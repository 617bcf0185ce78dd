/*
 * Wraps one DataBean with two strings, chat and common, and two string lists, litimgUrl and
 * message. getType returns the DataBean class directly, since the list element types are declared
 * on the fields.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class TargetMsgEntity  extends BaseEntity<TargetMsgEntity.DataBean>{

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String chat;
        private String common;
        /**
         * Both lists stay null until set, and their getters return the stored lists, so callers
         * share and can change them.
         */
        private List<String> litimgUrl;
        private List<String> message;

        public String getChat() {
            return chat;
        }

        public String getCommon() {
            return common;
        }

        public List<String> getLitimgUrl() {
            return litimgUrl;
        }

        public List<String> getMessage() {
            return message;
        }

        public void setChat(String chat) {
            this.chat = chat;
        }

        public void setCommon(String common) {
            this.common = common;
        }

        public void setLitimgUrl(List<String> litimgUrl) {
            this.litimgUrl = litimgUrl;
        }

        public void setMessage(List<String> message) {
            this.message = message;
        }
    }
}
