/*
 * Models one response about message pricing. It holds a content string, a list of price
 * configurations and the user's current text, video and voice prices. Each price configuration has
 * a charm value, price, id and status flag. The two nested beans implement Serializable and can be
 * written with Java serialization on their own; DataBean itself does not implement it.
 */
package com.example.moliao.model.moliao;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class FeeEntity extends BaseEntity<FeeEntity.DataBean>{
    /**
     * Class literal, because the payload is a single DataBean object.
     */
    @Override
    public Type getType() {
        return FeeEntity.DataBean.class;
    }

    public static class DataBean  {
        private String content;

        /**
         * Null until set; getMsgPriceConfig returns this same list reference.
         */
        private List<MsgPriceConfigBean> msgPriceConfig;

        /**
         * Null until set; getUserMsgPrice returns the same nested object, so changes made through
         * it change this bean.
         */
        private UserMsgPriceBean userMsgPrice;

        public String getContent() {
            return content;
        }

        public List<MsgPriceConfigBean> getMsgPriceConfig() {
            return msgPriceConfig;
        }

        public UserMsgPriceBean getUserMsgPrice() {
            return userMsgPrice;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMsgPriceConfig(List<MsgPriceConfigBean> msgPriceConfig) {
            this.msgPriceConfig = msgPriceConfig;
        }

        public void setUserMsgPrice(UserMsgPriceBean userMsgPrice) {
            this.userMsgPrice = userMsgPrice;
        }

        /**
         * Int fields charm, price and priceConfigId each read 0 when never assigned.
         */
        public static class MsgPriceConfigBean implements Serializable {
            private int charm;

            private int price;

            private int priceConfigId;

            /**
             * Primitive boolean exposed through isStatus; it reads false when never set.
             */
            private boolean status;

            public int getCharm() {
                return charm;
            }

            public int getPrice() {
                return price;
            }

            public int getPriceConfigId() {
                return priceConfigId;
            }

            public boolean isStatus() {
                return status;
            }

            public void setCharm(int charm) {
                this.charm = charm;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public void setPriceConfigId(int priceConfigId) {
                this.priceConfigId = priceConfigId;
            }

            public void setStatus(boolean status) {
                this.status = status;
            }
        }

        /**
         * Holds three int prices, one per message kind, each 0 when unset.
         */
        public static class UserMsgPriceBean implements Serializable {
            private int txtPrice;

            private int videoPrice;

            private int voicePrice;

            public int getTxtPrice() {
                return txtPrice;
            }

            public int getVideoPrice() {
                return videoPrice;
            }

            public int getVoicePrice() {
                return voicePrice;
            }

            public void setTxtPrice(int txtPrice) {
                this.txtPrice = txtPrice;
            }

            public void setVideoPrice(int videoPrice) {
                this.videoPrice = videoPrice;
            }

            public void setVoicePrice(int voicePrice) {
                this.voicePrice = voicePrice;
            }
        }
    }
}
