/*
 * Describes the payload of a message-fee response: two int flags for video and voice, a content
 * string, the user's current per-type prices in UserMsgPriceBean, and the selectable price lists
 * per type in MsgPriceConfigBean. getType reports the runtime Type of the payload parameter.
 * Because DataBean is not generic, a class literal is enough for that. The flags are stored as
 * ints but read back as booleans, so callers go through isVideo and isVoice rather than the raw
 * numbers.
 */
package com.example.moliao.model.moliao;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class FeeV2Entity extends BaseEntity<FeeV2Entity.DataBean> {

    /**
     * A class literal suffices because the payload has no generic parameters, unlike the
     * list-based entities that need a TypeToken.
     */
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        /**
         * Stored as an int flag: only 1 reads as true through isVideo, so the default 0 or any
         * other value reads as false.
         */
        private int isVideo;
        private int isVoice;
        private String content;
        private UserMsgPriceBean userMsgPrice;
        private MsgPriceConfigBean msgPriceConfig;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * True only for the exact value 1; for example, 2 or -1 both give false.
         */
        public boolean isVideo() {
            return isVideo == 1 ;
        }

        /**
         * Takes the raw int, not a boolean, so callers must pass exactly 1 to turn the flag on;
         * passing 2 stores 2, which isVideo then reports as false.
         */
        public void setVideo(int video) {
            isVideo = video;
        }

        /**
         * Same rule as isVideo: true only when the stored value is exactly 1.
         */
        public boolean isVoice() {
            return isVoice == 1;
        }

        public void setVoice(int voice) {
            isVoice = voice;
        }

        public UserMsgPriceBean getUserMsgPrice() {
            return userMsgPrice;
        }

        public void setUserMsgPrice(UserMsgPriceBean userMsgPrice) {
            this.userMsgPrice = userMsgPrice;
        }

        public MsgPriceConfigBean getMsgPriceConfig() {
            return msgPriceConfig;
        }

        public void setMsgPriceConfig(MsgPriceConfigBean msgPriceConfig) {
            this.msgPriceConfig = msgPriceConfig;
        }

        /**
         * Holds the user's own current price for each message type, one int each for text, video
         * and voice.
         */
        public static class UserMsgPriceBean implements Serializable {
            private int txtPrice;
            private int videoPrice;
            private int voicePrice;

            public int getTxtPrice() {
                return txtPrice;
            }

            public void setTxtPrice(int txtPrice) {
                this.txtPrice = txtPrice;
            }

            public int getVideoPrice() {
                return videoPrice;
            }

            public void setVideoPrice(int videoPrice) {
                this.videoPrice = videoPrice;
            }

            public int getVoicePrice() {
                return voicePrice;
            }

            public void setVoicePrice(int voicePrice) {
                this.voicePrice = voicePrice;
            }
        }

        /**
         * Holds the selectable price options, one list per message type. Nothing here initialises
         * the lists, so each stays null until it is set.
         */
        public static class MsgPriceConfigBean implements Serializable {
            private List<Prices> txtPrices;

            private List<Prices> videoPrices;

            private List<Prices> voicePrices;

            public List<Prices> getTxtPrices() {
                return txtPrices;
            }

            public void setTxtPrices(List<Prices> txtPrices) {
                this.txtPrices = txtPrices;
            }

            public List<Prices> getVideoPrices() {
                return videoPrices;
            }

            public void setVideoPrices(List<Prices> videoPrices) {
                this.videoPrices = videoPrices;
            }

            public List<Prices> getVoicePrices() {
                return voicePrices;
            }

            public void setVoicePrices(List<Prices> voicePrices) {
                this.voicePrices = voicePrices;
            }

            /**
             * One selectable price tier, pairing a price with a charm value, a config id and an
             * enabled status.
             */
            public static class Prices {
                private int charm;
                private int price;
                private int priceConfigId;
                private boolean status;
                private int type;

                public int getCharm() {
                    return charm;
                }

                public void setCharm(int charm) {
                    this.charm = charm;
                }

                public int getPrice() {
                    return price;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public int getPriceConfigId() {
                    return priceConfigId;
                }

                public void setPriceConfigId(int priceConfigId) {
                    this.priceConfigId = priceConfigId;
                }

                /**
                 * The boolean status field is read through an is-prefixed accessor rather than a
                 * get-prefixed one.
                 */
                public boolean isStatus() {
                    return status;
                }

                public void setStatus(boolean status) {
                    this.status = status;
                }
            }
        }
    }
}
