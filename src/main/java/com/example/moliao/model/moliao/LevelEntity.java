/*
 * Wraps a single-object level payload with two parallel tracks, charm and wealth. Each track has a
 * level, an experience value, a next level, a next-level experience value and an explanation
 * string. Medal data sits alongside: achievement groups Dio medal records into charm and wealth
 * lists, and honor is a flat list of the same Dio type. medalShow, getMedal and getMedalCount are
 * left untyped as Object and List<?>. getType returns the DataBean class because the top level is
 * one object.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.List;

public class LevelEntity extends BaseEntity<LevelEntity.DataBean> {

    @Override
    public Type getType() {
        return DataBean.class;
    }

    public static class DataBean {
        private String nickname;
        private String avatarUrl;
        /**
         * The five charm fields mirror the five wealth fields below, one for one.
         */
        private int charmLevel;
        private int charmExperience;
        /**
         * All level and experience values are raw ints; nothing here derives a ratio or checks one
         * value against another.
         */
        private int charmNextLevel;
        private int charmNextLevelEx;
        private String charmExplain;
        private int wealthLevel;
        private int wealthExperience;
        private int wealthNextLevel;
        private int wealthNextLevelEx;
        private String wealthExplain;
        /**
         * Declared as Object, so callers must inspect or cast whatever value it holds.
         */
        private Object medalShow;
        private Achievement achievement;
        /**
         * Reuses the nested Achievement.Dio type, so an honor entry has exactly the fields of an
         * achievement medal.
         */
        private List<Achievement.Dio> honor;
        /**
         * Because the field itself begins with get, its accessors become getGetMedal and
         * setGetMedal. The wildcard list gives callers no element type.
         */
        private List<?> getMedal;
        private List<?> getMedalCount;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public int getCharmExperience() {
            return charmExperience;
        }

        public void setCharmExperience(int charmExperience) {
            this.charmExperience = charmExperience;
        }

        public int getCharmNextLevel() {
            return charmNextLevel;
        }

        public void setCharmNextLevel(int charmNextLevel) {
            this.charmNextLevel = charmNextLevel;
        }

        public int getCharmNextLevelEx() {
            return charmNextLevelEx;
        }

        public void setCharmNextLevelEx(int charmNextLevelEx) {
            this.charmNextLevelEx = charmNextLevelEx;
        }

        public String getCharmExplain() {
            return charmExplain;
        }

        public void setCharmExplain(String charmExplain) {
            this.charmExplain = charmExplain;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        public void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }

        public int getWealthExperience() {
            return wealthExperience;
        }

        public void setWealthExperience(int wealthExperience) {
            this.wealthExperience = wealthExperience;
        }

        public int getWealthNextLevel() {
            return wealthNextLevel;
        }

        public void setWealthNextLevel(int wealthNextLevel) {
            this.wealthNextLevel = wealthNextLevel;
        }

        public int getWealthNextLevelEx() {
            return wealthNextLevelEx;
        }

        public void setWealthNextLevelEx(int wealthNextLevelEx) {
            this.wealthNextLevelEx = wealthNextLevelEx;
        }

        public String getWealthExplain() {
            return wealthExplain;
        }

        public void setWealthExplain(String wealthExplain) {
            this.wealthExplain = wealthExplain;
        }

        public Object getMedalShow() {
            return medalShow;
        }

        public void setMedalShow(Object medalShow) {
            this.medalShow = medalShow;
        }

        public Achievement getAchievement() {
            return achievement;
        }

        public void setAchievement(Achievement achievement) {
            this.achievement = achievement;
        }

        public List<Achievement.Dio> getHonor() {
            return honor;
        }

        public void setHonor(List<Achievement.Dio> honor) {
            this.honor = honor;
        }

        /**
         * The doubled prefix comes from the field being named getMedal.
         */
        public List<?> getGetMedal() {
            return getMedal;
        }

        public void setGetMedal(List<?> getMedal) {
            this.getMedal = getMedal;
        }

        public List<?> getGetMedalCount() {
            return getMedalCount;
        }

        public void setGetMedalCount(List<?> getMedalCount) {
            this.getMedalCount = getMedalCount;
        }

        /**
         * Splits medal records into two lists, one per track, both of Dio entries.
         */
        public static class Achievement {
            private List<Dio> charm;
            private List<Dio> wealth;

            public List<Dio> getCharm() {
                return charm;
            }

            public void setCharm(List<Dio> charm) {
                this.charm = charm;
            }

            public List<Dio> getWealth() {
                return wealth;
            }

            public void setWealth(List<Dio> wealth) {
                this.wealth = wealth;
            }

            /**
             * One medal record: class and medal ids, a name, three image strings, a description, a
             * got flag and a sort number.
             */
            public static class Dio {
                private int classId;
                private int medalId;
                private String medalName;
                private String bigImg;
                /**
                 * A grey image kept beside bigImg; this class never picks between them based on
                 * isGet.
                 */
                private String bigGrayImg;
                private String middleImg;
                private String medalDesc;
                /**
                 * Because the field name already starts with is, its accessors become isIsGet and
                 * setIsGet.
                 */
                private boolean isGet;
                /**
                 * Stored only; nothing in this class sorts by it, so any ordering is up to the
                 * caller.
                 */
                private int sortNum;

                public int getClassId() {
                    return classId;
                }

                public void setClassId(int classId) {
                    this.classId = classId;
                }

                public int getMedalId() {
                    return medalId;
                }

                public void setMedalId(int medalId) {
                    this.medalId = medalId;
                }

                public String getMedalName() {
                    return medalName;
                }

                public void setMedalName(String medalName) {
                    this.medalName = medalName;
                }

                public String getBigImg() {
                    return bigImg;
                }

                public void setBigImg(String bigImg) {
                    this.bigImg = bigImg;
                }

                public String getBigGrayImg() {
                    return bigGrayImg;
                }

                public void setBigGrayImg(String bigGrayImg) {
                    this.bigGrayImg = bigGrayImg;
                }

                public String getMiddleImg() {
                    return middleImg;
                }

                public void setMiddleImg(String middleImg) {
                    this.middleImg = middleImg;
                }

                public String getMedalDesc() {
                    return medalDesc;
                }

                public void setMedalDesc(String medalDesc) {
                    this.medalDesc = medalDesc;
                }

                public boolean isIsGet() {
                    return isGet;
                }

                public void setIsGet(boolean isGet) {
                    this.isGet = isGet;
                }

                public int getSortNum() {
                    return sortNum;
                }

                public void setSortNum(int sortNum) {
                    this.sortNum = sortNum;
                }
            }
        }
    }
}
