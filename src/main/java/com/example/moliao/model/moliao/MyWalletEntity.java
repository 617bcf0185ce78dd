/*
 * Models the wallet payload. getType returns DataBean.class, so the payload is handled as a single
 * object, and DataBean holds balance and income figures behind plain getters and setters.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

/**
 * 我的钱包
 */
public class MyWalletEntity extends BaseEntity<MyWalletEntity.DataBean> {

    @Override
    public Type getType() {
        return DataBean.class;
    }

    /**
     * Only diamonds is numeric. Every other amount, including coin and money, is kept as a String,
     * so callers receive the text as received and must parse it before any arithmetic. Unset
     * strings are null and unset diamonds is 0.
     */
    public static class DataBean {

        private String coin;
        private int diamonds;
        /**
         * Name kept as written; it sits beside extractUrl, but nothing in this class links the two
         * values.
         */
        private String extractMony;
        private String extractUrl;
        private String masterCoolIncome;
        private String masterHotIncome;
        private String masterIncome;
        private String money;

        public String getCoin() {
            return coin;
        }

        public int getDiamonds() {
            return diamonds;
        }

        public String getExtractMony() {
            return extractMony;
        }

        public String getExtractUrl() {
            return extractUrl;
        }

        public String getMasterCoolIncome() {
            return masterCoolIncome;
        }

        public String getMasterHotIncome() {
            return masterHotIncome;
        }

        public String getMasterIncome() {
            return masterIncome;
        }

        public String getMoney() {
            return money;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setDiamonds(int diamonds) {
            this.diamonds = diamonds;
        }

        public void setExtractMony(String extractMony) {
            this.extractMony = extractMony;
        }

        public void setExtractUrl(String extractUrl) {
            this.extractUrl = extractUrl;
        }

        public void setMasterCoolIncome(String masterCoolIncome) {
            this.masterCoolIncome = masterCoolIncome;
        }

        public void setMasterHotIncome(String masterHotIncome) {
            this.masterHotIncome = masterHotIncome;
        }

        public void setMasterIncome(String masterIncome) {
            this.masterIncome = masterIncome;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
