/*
 * Wraps a list of interaction records. Each names the other user by interactionUserId, nickname
 * and avatarUrl, and carries an int type, a content string and a time string. Optional media URLs
 * sit in litimgUrl, cover and video. getType uses a Gson TypeToken because the payload is a
 * generic List. Every member is a plain get/set pair with no logic.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class InteractMsgEntity extends BaseEntity<List<InteractMsgEntity.DataBean>> {

    @Override
    public Type getType() {
        return new TypeToken<List<DataBean>>(){}.getType();
    }


    public static class DataBean {
        private String avatarUrl;
        private String content;
        private int id;
        /**
         * Kept as a String, so no date parsing happens here; callers receive the text as stored.
         */
        private String interactionTime;
        private String litimgUrl;
        /**
         * A long rather than an int, matching the userId type in FriendEntity and GuardEntity.
         */
        private long interactionUserId;
        private String cover;
        private String video;
        private String nickname;
        /**
         * A plain int code; this class gives its values no meaning.
         */
        private int type;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getInteractionTime() {
            return interactionTime;
        }

        public void setInteractionTime(String interactionTime) {
            this.interactionTime = interactionTime;
        }

        public long getInteractionUserId() {
            return interactionUserId;
        }

        public void setInteractionUserId(long interactionUserId) {
            this.interactionUserId = interactionUserId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getLitimgUrl() {
            return litimgUrl;
        }

        public void setLitimgUrl(String litimgUrl) {
            this.litimgUrl = litimgUrl;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
