/*
 * The response data is one DataBean with image and animate strings, parsed as a single object
 * because getType returns DataBean.class. Both stay null when the payload lacks them.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class BeckOningEntity extends BaseEntity<BeckOningEntity.DataBean> {




    public static class DataBean {

        private String image;
        private String animate;

        public String getAnimate() {
            return animate;
        }

        public String getImage() {
            return image;
        }

        public void setAnimate(String animate) {
            this.animate = animate;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    @Override
    public Type getType() {
        return DataBean.class;
    }
}
