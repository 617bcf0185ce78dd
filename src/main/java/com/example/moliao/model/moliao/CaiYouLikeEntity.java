/*
 * The response data parses into a list of user records. Each record has profile fields plus three
 * nested lists: labels as LableDios, heart types as HeartTypeBean, and statusImgs as strings.
 * getType supplies List<DataBean> through a TypeToken, so BaseEntity builds typed elements, and
 * the nested lists are typed by their field declarations.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CaiYouLikeEntity extends BaseEntity<List<CaiYouLikeEntity.DataBean>> {



    public static class DataBean {

        private long userId;
        private String nickname;
        private String avatarUrl;
        private int gender;
        private int age;
        /**
         * Belongs to a single user record and is separate from the response-level status checked
         * by BaseEntity.isSuccess.
         */
        private int status;
        private String dis;
        private String signature;
        private String constellation;
        private int online;
        /**
         * The three list fields stay null when the payload omits them, so callers must check for
         * null before iterating.
         */
        private List<LableDios> label;
        private List<HeartTypeBean> heartType;
        private List<String> statusImgs;

        public List<HeartTypeBean> getHeartType() {
            return heartType;
        }

        public void setHeartType(List<HeartTypeBean> heartType) {
            this.heartType = heartType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getUserId() {
            return userId;
        }

        public int getAge() {
            return age;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline() {
            return online;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getDis() {
            return dis;
        }

        public String getSignature() {
            return signature;
        }

        public int getGender() {
            return gender;
        }

        public List<LableDios> getLabel() {
            return label;
        }

        public List<String> getStatusImgs() {
            return statusImgs;
        }

        /**
         * Concatenating with "" gives the long's decimal string, e.g. 10086 becomes "10086"; an id
         * that was never set yields "0".
         */
        public String getUserIds() {
            return userId + "";
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setLabel(List<LableDios> label) {
            this.label = label;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setStatusImgs(List<String> statusImgs) {
            this.statusImgs = statusImgs;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        /**
         * Label entry with a long id and a name, used only as the element type of label.
         */
        public static class LableDios {

            private long labelId;
            private String name;

            public long getLabelId() {
                return labelId;
            }

            public String getName() {
                return name;
            }

            public void setLabelId(long labelId) {
                this.labelId = labelId;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Named heart type with a selection state. isSelect is a public field with no accessor, so
         * callers read and flip it directly.
         */
        public static class HeartTypeBean {
            private String name;

            public boolean isSelect = false;

            /**
             * Declared explicitly because adding the two-argument constructor removes Java's
             * implicit no-argument one. With it, name starts null and isSelect false.
             */
            public HeartTypeBean() {
            }

            public String getName() {
                return name;
            }

            public HeartTypeBean(String name, boolean select) {
                this.name = name;
                isSelect = select;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

    }

    @Override
    public Type getType() {
        // getData calls this every time and creates a new TypeToken each call, but JXData uses the
        // type only on its first, uncached run.
        return new TypeToken<List<DataBean>>() {}.getType();
    }
}
