/*
 * Holds a user's identity check state as a single DataBean payload: an id number, a real name with
 * a boolean auth flag, two real-people fields of different types and a diamonds string. Every
 * accessor passes its field straight through.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class UserAuthEntity extends BaseEntity<UserAuthEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }
    public static class DataBean {
        private String idNo;
        /**
         * isRealPeople is an int while realPeople is a String; each has its own accessors and
         * nothing here keeps them in step.
         */
        private int isRealPeople;
        private String realPeople;
        private String realname;
        private boolean realnameAuth;
        private String realnameDiamonds;

        public String getIdNo() {
            return idNo;
        }

        public int getIsRealPeople() {
            return isRealPeople;
        }

        /**
         * The accessor pair spells RealNameDiamonds with a capital N while the field is
         * realnameDiamonds; the pair still reads and writes that field.
         */
        public String getRealNameDiamonds() {
            return realnameDiamonds;
        }

        public String getRealPeople() {
            return realPeople;
        }

        public String getRealname() {
            return realname;
        }

        public boolean isRealnameAuth() {
            return realnameAuth;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public void setIsRealPeople(int isRealPeople) {
            this.isRealPeople = isRealPeople;
        }

        public void setRealNameDiamonds(String realnameDiamonds) {
            this.realnameDiamonds = realnameDiamonds;
        }

        public void setRealPeople(String realPeople) {
            this.realPeople = realPeople;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setRealnameAuth(boolean realnameAuth) {
            this.realnameAuth = realnameAuth;
        }
    }
}
