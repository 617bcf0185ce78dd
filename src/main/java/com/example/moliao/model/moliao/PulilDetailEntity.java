/*
 * Holds a list payload of DataBean records, each with an apprentice user id, avatar URL, income,
 * invitation time, nickname, a tusunCount and a tusuns list. Because tusuns is itself typed as
 * List<DataBean>, entries can nest to any depth, and each nested entry has the same fields,
 * including its own count and list. getType builds the runtime Type for List<DataBean> so that it
 * matches the type argument given to BaseEntity.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class PulilDetailEntity extends BaseEntity<List<PulilDetailEntity.DataBean>> {

    public static class DataBean {
        private long apprenticeUserId;
        private String avatarUrl;
        private float income;
        private String invitationTime;
        private String nickname;
        /**
         * tusunCount is stored on its own; nothing here keeps it equal to the size of tusuns, so
         * the two can differ if the incoming data differs.
         */
        private int tusunCount;
        /**
         * Stays null until set; getTusuns returns this same list reference, so changes made
         * through it show up in this object.
         */
        private List<DataBean> tusuns;

        public long getApprenticeUserId() {
            return apprenticeUserId;
        }

        /**
         * Renders the numeric id as decimal text, for example 1024 becomes "1024"; an id that was
         * never set reads as "0".
         */
        public String getApprenticeUserIds() {
            return String.valueOf(apprenticeUserId);
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public float getIncome() {
            return income;
        }

        public String getInvitationTime() {
            return invitationTime;
        }

        public String getNickname() {
            return nickname;
        }

        public int getTusunCount() {
            return tusunCount;
        }

        public List<DataBean> getTusuns() {
            return tusuns;
        }

        public void setApprenticeUserId(long apprenticeUserId) {
            this.apprenticeUserId = apprenticeUserId;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setIncome(float income) {
            this.income = income;
        }

        public void setInvitationTime(String invitationTime) {
            this.invitationTime = invitationTime;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTusunCount(int tusunCount) {
            this.tusunCount = tusunCount;
        }

        public void setTusuns(List<DataBean> tusuns) {
            this.tusuns = tusuns;
        }

        /**
         * Carries the same scalar fields as DataBean, but without the count or the nested list; it
         * has no numeric id getter, so the id can only be read as text through
         * getApprenticeUserIds.
         */
        public static class TusunBean {
            private long apprenticeUserId;
            private String avatarUrl;
            private float income;
            private String invitationTime;
            private String nickname;

            public String getApprenticeUserIds() {
                return String.valueOf(apprenticeUserId);
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public float getIncome() {
                return income;
            }

            public String getInvitationTime() {
                return invitationTime;
            }

            public String getNickname() {
                return nickname;
            }

            public void setApprenticeUserId(long apprenticeUserId) {
                this.apprenticeUserId = apprenticeUserId;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setIncome(float income) {
                this.income = income;
            }

            public void setInvitationTime(String invitationTime) {
                this.invitationTime = invitationTime;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
    @Override
    public Type getType() {
        // An anonymous TypeToken subclass keeps the List element type at runtime, which List.class
        // alone would lose through erasure.
        return new TypeToken<List<DataBean>>() {}.getType();
    }
}
