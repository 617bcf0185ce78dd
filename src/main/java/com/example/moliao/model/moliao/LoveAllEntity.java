/*
 * Models a payload of selectable items grouped into six category lists (book/cartoon, exercise,
 * food, movie, music, travel), each holding Dio entries. DataBean is the BaseEntity type argument,
 * and getType returns its class to match. Both DataBean and Dio implement Serializable, so a whole
 * DataBean with its lists can pass through Java serialization. That works only if the List
 * implementations stored in it are serializable too.
 */
package com.example.moliao.model.moliao;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class LoveAllEntity extends BaseEntity<LoveAllEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean implements Serializable {
        /**
         * Each category list starts null and is set on its own. A category that is never set stays
         * null rather than empty, so readers should check before iterating.
         */
        private List<Dio> bookCartoon;
        private List<Dio> exercise;
        private List<Dio> food;
        private List<Dio> movie;
        private List<Dio> music;
        private List<Dio> travel;

        public List<Dio> getBookCartoon() {
            return bookCartoon;
        }

        public List<Dio> getExercise() {
            return exercise;
        }

        public List<Dio> getFood() {
            return food;
        }

        public List<Dio> getMovie() {
            return movie;
        }

        public List<Dio> getMusic() {
            return music;
        }

        public List<Dio> getTravel() {
            return travel;
        }

        public void setBookCartoon(List<Dio> bookCartoon) {
            this.bookCartoon = bookCartoon;
        }

        public void setExercise(List<Dio> exercise) {
            this.exercise = exercise;
        }

        public void setFood(List<Dio> food) {
            this.food = food;
        }

        public void setMovie(List<Dio> movie) {
            this.movie = movie;
        }

        public void setMusic(List<Dio> music) {
            this.music = music;
        }

        public void setTravel(List<Dio> travel) {
            this.travel = travel;
        }

        public static class Dio implements Serializable {
            private String hoyybName;
            private int id;
            /**
             * Defaults to false on a new Dio until setSelect is called.
             */
            private boolean select;
            private int type;

            public String getHoyybName() {
                return hoyybName;
            }

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public boolean isSelect() {
                return select;
            }

            public void setHoyybName(String hoyybName) {
                this.hoyybName = hoyybName;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
