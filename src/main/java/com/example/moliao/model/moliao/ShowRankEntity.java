/*
 * Wraps one DataBean with a beckoning count, a talkCard count and two display flags, isShow and
 * signinShow. getType returns the DataBean class directly.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class ShowRankEntity extends BaseEntity<ShowRankEntity.DataBean> {

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private int beckoning;
        /**
         * The getter isShow() and the setter setShow give this field the bean property name "show"
         * rather than "isShow".
         */
        private boolean isShow;
        private boolean signinShow;
        /**
         * An int count that nothing here bounds; it defaults to 0 when unset.
         */
        private int talkCard;

        public int getBeckoning() {
            return beckoning;
        }

        public int getTalkCard() {
            return talkCard;
        }

        public boolean isShow() {
            return isShow;
        }

        public boolean isSigninShow() {
            return signinShow;
        }

        public void setBeckoning(int beckoning) {
            this.beckoning = beckoning;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public void setSigninShow(boolean signinShow) {
            this.signinShow = signinShow;
        }

        public void setTalkCard(int talkCard) {
            this.talkCard = talkCard;
        }
    }
}
