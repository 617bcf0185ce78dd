/*
 * Wraps one DataBean with an integer lookRegion value. isRegionLook turns that value into a
 * boolean.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;

public class RegionLookEntity extends BaseEntity<RegionLookEntity.DataBean> {

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private int lookRegion;

        public int getLookRegion() {
            return lookRegion;
        }
        /**
         * True only for exactly 1, so 0, 2 or a negative value all give false.
         */
        public boolean isRegionLook(){
            return lookRegion == 1 ;
        }

        public void setLookRegion(int lookRegion) {
            this.lookRegion = lookRegion;
        }
    }
}
