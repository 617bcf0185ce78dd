/*
 * Models a bag payload split into three lists: excGift items, gift entries typed as
 * GiveGetEntity.DataBean.BagsDTO, and Prop items. DataBean is the BaseEntity type argument, and
 * getType returns its class. Prop mirrors the detail, name, num, propId and propImg fields of
 * LoginEntity's UserProp. They are separate classes, though, so values must be copied field by
 * field to move between them.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class MyBagEntity extends BaseEntity<MyBagEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private List<ExcGift> excGift;
        /**
         * Reuses the nested type from GiveGetEntity rather than declaring its own, so any change
         * to that class changes what this list holds.
         */
        private List<GiveGetEntity.DataBean.BagsDTO> gift;
        private List<Prop> prop;

        public List<ExcGift> getExcGift() {
            return excGift;
        }

        public List<GiveGetEntity.DataBean.BagsDTO> getGift() {
            return gift;
        }

        public List<Prop> getProp() {
            return prop;
        }

        public void setExcGift(List<ExcGift> excGift) {
            this.excGift = excGift;
        }

        public void setGift(List<GiveGetEntity.DataBean.BagsDTO> gift) {
            this.gift = gift;
        }

        public void setProp(List<Prop> prop) {
            this.prop = prop;
        }

        public static class ExcGift {
        }

        public static class Prop {
            private String detail;
            private String name;
            /**
             * A plain int with no bound checks: setNum stores any value, including zero or
             * negatives.
             */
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
}
