/*
 * Wraps a gift-panel payload: an int diamonds value, the gift catalogue in gifts, and the user's
 * owned gifts in userGifts. Both item types carry the same display fields (animate, close, image,
 * name), plus an id and a price. BagsDTO also adds a num count. Each item has a public isSelect
 * flag with no accessor, starting false, which a caller can flip directly on an entry.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class GiveGetEntity extends BaseEntity<GiveGetEntity.DataBean>{

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private int diamonds;
        private List<GiftsDTO> gifts;
        private List<BagsDTO> userGifts;

        public int getDiamonds() {
            return diamonds;
        }

        /**
         * Takes an Integer but stores an int, so passing null throws a NullPointerException when
         * it is unboxed.
         */
        public void setDiamonds(Integer diamonds) {
            this.diamonds = diamonds;
        }

        public List<GiftsDTO> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftsDTO> gifts) {
            this.gifts = gifts;
        }

        public List<BagsDTO> getUserGifts() {
            return userGifts;
        }

        public void setUserGifts(List<BagsDTO> userGifts) {
            this.userGifts = userGifts;
        }

        /**
         * One gift in the catalogue list.
         */
        public static class GiftsDTO {
            private String animate;
            private String close;
            private int giftId;
            private String image;
            private String name;
            private int price;
            /**
             * A public field defaulting to false, so selection is toggled directly without a
             * setter; no method here reads it.
             */
            public boolean isSelect = false;

            public String getAnimate() {
                return animate;
            }

            public void setAnimate(String animate) {
                this.animate = animate;
            }

            public String getClose() {
                return close;
            }

            public void setClose(String close) {
                this.close = close;
            }

            public int getGiftId() {
                return giftId;
            }

            public void setGiftId(int giftId) {
                this.giftId = giftId;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }
        }

        /**
         * One owned gift: the same fields as GiftsDTO, plus num for the count held.
         */
        public static class BagsDTO {
            private String animate;
            private String close;
            private int giftId;
            private String image;
            private String name;
            private int num;
            private int price;
            /**
             * Plays the same role as GiftsDTO.isSelect; it has no initialiser, so it takes the
             * Java default of false.
             */
            public boolean isSelect;

            public String getAnimate() {
                return animate;
            }

            public void setAnimate(String animate) {
                this.animate = animate;
            }

            public String getClose() {
                return close;
            }

            public void setClose(String close) {
                this.close = close;
            }

            public int getGiftId() {
                return giftId;
            }

            public void setGiftId(int giftId) {
                this.giftId = giftId;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }
        }
    }
}
