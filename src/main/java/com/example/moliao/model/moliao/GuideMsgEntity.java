/*
 * Wraps a single-object payload with a string isGuideMsg and a boolean isShow; getType returns the
 * DataBean class.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class GuideMsgEntity extends BaseEntity<GuideMsgEntity.DataBean>{



    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        /**
         * A String despite the is-prefix, so callers compare its text rather than test it as a
         * boolean.
         */
        private String isGuideMsg;
        private boolean isShow;

        public String getIsGuideMsg() {
            return isGuideMsg;
        }

        public void setIsGuideMsg(String isGuideMsg) {
            this.isGuideMsg = isGuideMsg;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

    }
}
