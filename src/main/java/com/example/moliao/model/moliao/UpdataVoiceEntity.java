/*
 * Wraps a voice upload result as the single DataBean payload of a BaseEntity, holding a media id,
 * an int status code, the voice URL and a task name with its reward. The accessors store and
 * return fields unchanged.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class UpdataVoiceEntity extends BaseEntity<UpdataVoiceEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }
    public static class DataBean {
        private int mediaId;
        /**
         * An int code whose meanings are not defined here; when unset it reads 0.
         */
        private int status;
        private String taskName;
        /**
         * taskReward is a float, unlike the int mediaId and status, so fractional rewards are
         * kept.
         */
        private float taskReward;
        private String voiceUrl;

        public int getMediaId() {
            return mediaId;
        }

        public int getStatus() {
            return status;
        }

        public String getTaskName() {
            return taskName;
        }

        public float getTaskReward() {
            return taskReward;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setMediaId(int mediaId) {
            this.mediaId = mediaId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTaskReward(float taskReward) {
            this.taskReward = taskReward;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }
    }

}
