/*
 * Describes the payload of a login response; BaseEntity is typed with DataBean and getType returns
 * DataBean.class to match. DataBean carries session and identity values (token, rongCloudToken,
 * id, nickname, avatar, gender), first-login data such as regCoin and the regJiangli list of
 * RegAward items, a single UserProp item, and a maxRegister limit. Values go in through setters
 * and come out through getters. No method checks or transforms its input, except getId, which
 * renders the numeric id as text.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class LoginEntity extends BaseEntity<LoginEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String avatarUrl;
        private boolean first;
        private int gender;
        /**
         * Stored as a long and set through setId(long), but read back only as a String through
         * getId.
         */
        private long id;

        private String nickname;
        private int regCoin;
        private List<RegAward> regJiangli;
        private String rongCloudToken;
        private String token;
        /**
         * Starts at 3 on every new instance and keeps that value unless setMaxRegister replaces
         * it.
         */
        private int maxRegister = 3;//最多注册多少个号

        private String total;
        private UserProp userProp;

        public String getAvatarUrl() {
            return avatarUrl;
        }

        /**
         * Reads the same field as isFirst, so the two accessors can never disagree.
         */
        public boolean getFirst() {
            return first;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Builds the decimal text of id by string concatenation, e.g. 5201 gives "5201". An id
         * that was never set gives "0", since a long field defaults to zero.
         */
        public String getId() {
            return id + "";
        }

        public int getMaxRegister() {
            return maxRegister;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRegCoin() {
            return regCoin;
        }

        public List<RegAward> getRegJiangli() {
            return regJiangli;
        }

        public String getRongCloudToken() {
            return rongCloudToken;
        }

        public String getToken() {
            return token;
        }

        public String getTotal() {
            return total;
        }

        public UserProp getUserProp() {
            return userProp;
        }

        public boolean isFirst() {
            return first;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setMaxRegister(int maxRegister) {
            this.maxRegister = maxRegister;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRegCoin(int regCoin) {
            this.regCoin = regCoin;
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later changes to that list show
         * through getRegJiangli.
         */
        public void setRegJiangli(List<RegAward> regAward) {
            this.regJiangli = regAward;
        }

        public void setRongCloudToken(String rongCloudToken) {
            this.rongCloudToken = rongCloudToken;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setUserProp(UserProp userProp) {
            this.userProp = userProp;
        }

        /**
         * Single prop item attached to the login payload. It has the same fields as RegAward plus
         * a detail text.
         */
        public static class UserProp {
            private String detail;
            private String name;
            private int num;
            private int propId;
            private String propImg;

            public String getDetail() {
                return detail;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public int getPropId() {
                return propId;
            }

            public String getPropImg() {
                return propImg;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setPropId(int propId) {
                this.propId = propId;
            }

            public void setPropImg(String propImg) {
                this.propImg = propImg;
            }
        }
    }

    /**
     * Declared at the outer class level rather than inside DataBean, so it is referenced as
     * LoginEntity.RegAward. Each element of regJiangli is one of these.
     */
    public static class RegAward {
        private String name;                //名称
        private int num;                    //数量
        private int propId;                 //ID
        private String propImg;             //图标

        public String getName() {
            return name;
        }

        public int getNum() {
            return num;
        }

        public int getPropId() {
            return propId;
        }

        public String getPropImg() {
            return propImg;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setPropId(int propId) {
            this.propId = propId;
        }

        public void setPropImg(String propImg) {
            this.propImg = propImg;
        }
    }
}
