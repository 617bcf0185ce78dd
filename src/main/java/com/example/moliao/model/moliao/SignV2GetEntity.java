/*
 * Wraps one DataBean with an overall isSign flag and a list of Signins entries. Each entry carries
 * a day label, an image, a name, an int num, its own isSignin flag and a signinTime string.
 * getType returns the DataBean class directly, and the list element type is declared on the field
 * itself.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class SignV2GetEntity extends BaseEntity<SignV2GetEntity.DataBean> {


    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        /**
         * The overall flag is separate from each entry's isSignin; nothing here derives one from
         * the other.
         */
        private boolean isSign;
        /**
         * Null until set; getSignins hands back this same list, so edits through it change this
         * object.
         */
        private List<Signins> signins;

        public boolean isSign() {
            return isSign;
        }

        public List<Signins> getSignins() {
            return signins;
        }

        public void setSign(boolean sign) {
            isSign = sign;
        }

        public void setSignins(List<Signins> signins) {
            this.signins = signins;
        }

        /**
         * One entry in the signins list; day and signinTime stay as text, and num is an int that
         * defaults to 0.
         */
        public static class Signins {
            private String day;
            private String img;
            private String name;
            private int num;
            /**
             * The getter isSignin() and the setter setSignin map this field to the bean property
             * "signin".
             */
            private boolean isSignin;
            private String signinTime;

            public String getDay() {
                return day;
            }

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public boolean isSignin() {
                return isSignin;
            }

            public String getSigninTime() {
                return signinTime;
            }

            public void setDay(String day) {
                this.day = day;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setSignin(boolean signin) {
                isSignin = signin;
            }

            public void setSigninTime(String signinTime) {
                this.signinTime = signinTime;
            }
        }
    }
}
