/*
 * Wraps one DataBean that describes an activity: content text, begin and end times, and a boolean
 * status. getType returns the DataBean class because the payload is a single object.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class ShowActivityEntity  extends BaseEntity<ShowActivityEntity.DataBean>{

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String activityContent;
        /**
         * beginTime and endTime stay as raw strings; nothing here compares them with each other or
         * with the current time.
         */
        private String beginTime;
        private String endTime;
        /**
         * Reported exactly as stored; it is not derived from the begin and end times.
         */
        private boolean status;

        public String getActivityContent() {
            return activityContent;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public boolean isStatus() {
            return status;
        }

        public void setActivityContent(String activityContent) {
            this.activityContent = activityContent;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
