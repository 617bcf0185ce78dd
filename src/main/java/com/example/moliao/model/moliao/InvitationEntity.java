/*
 * Wraps a single-object payload for an invitation screen. It carries int commission values,
 * apprentice and grandson counts, a float masterIncome, an invitation URL, a content string and an
 * activity flag. It also holds a list of Extract records, each pairing a nickname with a float
 * money amount. getType returns the DataBean class; the element type of the Extract list is
 * carried by the field's declared generic type.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class InvitationEntity extends BaseEntity<InvitationEntity.DataBean>{

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        /**
         * An int, so it holds only whole values, while masterIncome and Extract.money use float.
         */
        private int shizuCommission;
        private boolean activity;
        private int grandsonNum;
        private String invitationUrl;
        private int masterCommission;
        private int apprenticeNum;
        private float masterIncome;
        private int newUser;
        private String content;
        /**
         * Stays null until set; nothing here creates an empty list.
         */
        private List<Extract> extract;

        public int getShizuCommission() {
            return shizuCommission;
        }

        public void setShizuCommission(int shizuCommission) {
            this.shizuCommission = shizuCommission;
        }

        public boolean isActivity() {
            return activity;
        }

        public void setActivity(boolean activity) {
            this.activity = activity;
        }

        public int getGrandsonNum() {
            return grandsonNum;
        }

        public void setGrandsonNum(int grandsonNum) {
            this.grandsonNum = grandsonNum;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public void setInvitationUrl(String invitationUrl) {
            this.invitationUrl = invitationUrl;
        }

        public int getMasterCommission() {
            return masterCommission;
        }

        public void setMasterCommission(int masterCommission) {
            this.masterCommission = masterCommission;
        }

        public int getApprenticeNum() {
            return apprenticeNum;
        }

        public void setApprenticeNum(int apprenticeNum) {
            this.apprenticeNum = apprenticeNum;
        }

        public float getMasterIncome() {
            return masterIncome;
        }

        public void setMasterIncome(float masterIncome) {
            this.masterIncome = masterIncome;
        }

        public int getNewUser() {
            return newUser;
        }

        public void setNewUser(int newUser) {
            this.newUser = newUser;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<Extract> getExtract() {
            return extract;
        }

        public void setExtract(List<Extract> extract) {
            this.extract = extract;
        }

        /**
         * One entry pairing a nickname with a float amount.
         */
        public static class Extract {

            private float money;
            private String nickname;

            public float getMoney() {
                return money;
            }

            public void setMoney(float money) {
                this.money = money;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }
        }
    }
}
