/*
 * Holds a detailed user record as the single DataBean payload of a BaseEntity, with getType
 * returning DataBean.class. DataBean mixes scalar fields, three single nested objects
 * (TopGuardBean, Medal, UserInfo) and lists of nested types such as Label, GuardUser, Medals,
 * StatusUser, Gifts, Good, HeartType and Encounter, plus album entries typed as
 * AlbumListEntity.DataBean. Nearly every accessor passes its field through unchanged; the
 * exceptions are the getUserIds methods, which format a long id as text. List getters return the
 * stored reference, and unset object fields stay null.
 */
package com.example.moliao.model.moliao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserDetailEntity extends BaseEntity<UserDetailEntity.DataBean> {
    @Override
    public Type getType() {
        return DataBean.class;
    }
    public static class DataBean {
        /**
         * beckoning, isVip, isNvip, online, isRealPeople and voiceStatus are stored as ints, so
         * callers compare numbers rather than test booleans; each reads 0 when unset.
         */
        private int beckoning;
        private String nickname;
        private String avatarUrl;
        private int age;
        private int gender;
        private String constellation;
        private String dis;
        private String signature;
        /**
         * isAuth, isBlock and isFriend each have two getters (isX and isIsX) and two setters (setX
         * and setIsX), all touching this one field.
         */
        private boolean isAuth;
        private boolean isBlock;
        /**
         * A single object, not a list; null when the bean carries none.
         */
        private TopGuardBean topGuard;
        private boolean isFriend;
        private String voice;
        private int isVip;
        /**
         * price and topPrice are ints, unlike intimacy, which is a float.
         */
        private int price;
        private int topPrice;
        /**
         * Kept as a long; getUserIds turns it into a decimal string on each call.
         */
        private long userId;
        private int isRealPeople;
        private int wealthExper;
        private int charmExper;
        /**
         * The element type comes from AlbumListEntity, so a change to that class changes what this
         * list holds.
         */
        private List<AlbumListEntity.DataBean> albums;
        private List<Label> label;
        /**
         * Holds GuardUser entries, each with an int position; nothing here sorts or checks them.
         */
        private List<GuardUser> guardUsers;
        private List<HeartType> heartType;
        private String video;
        private String videoCover;
        private List<Medals> medals;
        private boolean isGuard;
        private List<StatusUser> statusUser;
        private List<Gifts> gifts;
        private List<Good> goods;
        private int isNvip;
        private int online;
        /**
         * medal (one Medal) and medals (a list of Medals) are separate fields of different types.
         */
        private Medal medal;
        private int voiceStatus;
        /**
         * intimacy is the only float field in DataBean.
         */
        private float intimacy;
        private int second;
        private  String familyName;
        private boolean isFollow;
        /**
         * Groups profile details in the nested UserInfo; it is null when not set, so callers must
         * check it before reading its fields.
         */
        private UserInfo userInfo;
        private List<Encounter> encounter;
        private int likeCount;

        public int getAge() {
            return age;
        }

        /**
         * Returns the stored list itself, not a copy, so edits through it change this bean; null
         * when unset.
         */
        public List<AlbumListEntity.DataBean> getAlbums() {
            return albums;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getBeckoning() {
            return beckoning;
        }

        public int getCharmExper() {
            return charmExper;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getDis() {
            return dis;
        }

        public List<Encounter> getEncounter() {
            return encounter;
        }

        public String getFamilyName(){ return familyName;}

        public int getGender() {
            return gender;
        }

        public List<Gifts> getGifts() {
            return gifts;
        }

        public List<Good> getGoods() {
            return goods;
        }

        public List<GuardUser> getGuardUsers() {
            return guardUsers;
        }

        public List<HeartType> getHeartType() {
            return heartType;
        }

        public float getIntimacy() {
            return intimacy;
        }

        public int getIsNvip() {
            return isNvip;
        }

        public int getIsRealPeople() {
            return isRealPeople;
        }

        public int getIsVip() {
            return isVip;
        }

        public List<Label> getLabel() {
            return label;
        }

        public int getLikeCount() {
            return likeCount;
        }

        public Medal getMedal() {
            return medal;
        }

        public List<Medals> getMedals() {
            return medals;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline() {
            return online;
        }

        public int getPrice() {
            return price;
        }

        /**
         * Reads region, whose declaration sits just below this method; field order has no effect
         * on access in Java.
         */
        public String getRegion() {
            return region;
        }
        private String region;

        public int getSecond() {
            return second;
        }

        public String getSignature() {
            return signature;
        }

        public List<StatusUser> getStatusUser() {
            return statusUser;
        }

        public TopGuardBean getTopGuard() {
            return topGuard;
        }

        public int getTopPrice() {
            return topPrice;
        }

        public long getUserId() {
            return userId;
        }
        /**
         * Formats userId with String.valueOf, so 1024L becomes "1024"; there is no matching setter
         * and no field named userIds.
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public String getVideo() {
            return video;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public String getVoice() {
            return voice;
        }

        public int getVoiceStatus() {
            return voiceStatus;
        }

        public int getWealthExper() {
            return wealthExper;
        }

        /**
         * isAuth() and isIsAuth() return the same field, as do the block and friend pairs.
         */
        public boolean isAuth() {
            return isAuth;
        }

        public boolean isBlock() {
            return isBlock;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public boolean isFriend() {
            return isFriend;
        }

        public boolean isGuard() {
            return isGuard;
        }

        /**
         * Returns the same field as isAuth(), so the two getters can never disagree.
         */
        public boolean isIsAuth() {
            return isAuth;
        }

        public boolean isIsBlock() {
            return isBlock;
        }

        public boolean isIsFriend() {
            return isFriend;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAlbums(List<AlbumListEntity.DataBean> albums) {
            this.albums = albums;
        }

        /**
         * setAuth and setIsAuth both assign isAuth, so whichever runs last wins.
         */
        public void setAuth(boolean auth) {
            isAuth = auth;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setBeckoning(int beckoning) {
            this.beckoning = beckoning;
        }

        /**
         * setBlock and setIsBlock both write isBlock.
         */
        public void setBlock(boolean block) {
            isBlock = block;
        }

        public void setCharmExper(int charmExper) {
            this.charmExper = charmExper;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        public void setEncounter(List<Encounter> encounter) {
            this.encounter = encounter;
        }
        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        /**
         * isFollow and isGuard have only one getter and one setter each, unlike the auth, block
         * and friend flags.
         */
        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public void setFriend(boolean friend) {
            isFriend = friend;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setGifts(List<Gifts> gifts) {
            this.gifts = gifts;
        }

        public void setGoods(List<Good> goods) {
            this.goods = goods;
        }

        public void setGuard(boolean guard) {
            isGuard = guard;
        }

        public void setGuardUsers(List<GuardUser> guardUsers) {
            this.guardUsers = guardUsers;
        }

        public void setHeartType(List<HeartType> heartType) {
            this.heartType = heartType;
        }

        public void setIntimacy(float intimacy) {
            this.intimacy = intimacy;
        }

        /**
         * A second setter for isAuth, with the same effect as setAuth.
         */
        public void setIsAuth(boolean auth) {
            isAuth = auth;
        }

        public void setIsBlock(boolean block) {
            isBlock = block;
        }

        public void setIsFriend(boolean friend) {
            isFriend = friend;
        }

        public void setIsRealPeople(int isRealPeople) {
            this.isRealPeople = isRealPeople;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setLabel(List<Label> label) {
            this.label = label;
        }

        public void setLikeCount(int likeCount) {
            this.likeCount = likeCount;
        }

        public void setMedal(Medal medal) {
            this.medal = medal;
        }

        public void setMedals(List<Medals> medals) {
            this.medals = medals;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setStatusUser(List<StatusUser> statusUser) {
            this.statusUser = statusUser;
        }

        public void setTopGuard(TopGuardBean topGuard) {
            this.topGuard = topGuard;
        }

        public void setTopPrice(int topPrice) {
            this.topPrice = topPrice;
        }

        /**
         * Takes a long, so ids beyond the int range are kept exactly; getUserIds reflects the new
         * value at once.
         */
        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public void setVoiceStatus(int voiceStatus) {
            this.voiceStatus = voiceStatus;
        }

        public void setWealthExper(int wealthExper) {
            this.wealthExper = wealthExper;
        }

        /**
         * Pairs a display name with an int typeId; DataBean keeps a list of these in heartType.
         */
        public static class HeartType {
            private String name;

            private int typeId;

            public String getName() {
                return name;
            }

            public int getTypeId() {
                return typeId;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setTypeId(int typeId) {
                this.typeId = typeId;
            }
        }

        /**
         * Holds one user's avatar URL and long id; DataBean keeps a single instance in topGuard
         * rather than a list.
         */
        public static class TopGuardBean {
            private String avatarUrl;
            private long userId;

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public long getUserId() {
                return userId;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }
        }

        /**
         * Holds profile details: text values such as height, weight and yearIncome as Strings, and
         * interest lists typed as ArrayList of LoveAllEntity.DataBean.Dio. The setters take
         * ArrayList, not List, so callers must pass that concrete class.
         */
        public static class UserInfo {
            private ArrayList<LoveAllEntity.DataBean.Dio> bookCartoon;
            private String education;
            private String car;
            private String emotion;
            private ArrayList<LoveAllEntity.DataBean.Dio> exercise;
            private ArrayList<LoveAllEntity.DataBean.Dio> food;
            /**
             * height and weight are Strings, so any unit or format travels inside the text and no
             * numeric checks are made.
             */
            private String height;
            private String hometown;
            private String house;
            private String juzhu;
            private String occupation;
            private String school;
            private String weight;
            private String yearIncome;
            /**
             * movie, music and travel share the Dio element type with bookCartoon, exercise and
             * food.
             */
            private  ArrayList<LoveAllEntity.DataBean.Dio> movie;
            private  ArrayList<LoveAllEntity.DataBean.Dio> music;
            private  ArrayList<LoveAllEntity.DataBean.Dio> travel;

            /**
             * Returns the stored list, or null when unset; the same holds for each list getter
             * below.
             */
            public ArrayList<LoveAllEntity.DataBean.Dio> getBookCartoon() {
                return bookCartoon;
            }

            public String getCar() {
                return car;
            }

            public String getEducation() {
                return education;
            }

            public String getEmotion() {
                return emotion;
            }

            public ArrayList<LoveAllEntity.DataBean.Dio> getExercise() {
                return exercise;
            }

            public ArrayList<LoveAllEntity.DataBean.Dio> getFood() {
                return food;
            }

            public String getHeight() {
                return height;
            }

            public String getHometown() {
                return hometown;
            }

            public String getHouse() {
                return house;
            }

            public String getJuzhu() {
                return juzhu;
            }

            public ArrayList<LoveAllEntity.DataBean.Dio> getMovie() {
                return movie;
            }
            public ArrayList<LoveAllEntity.DataBean.Dio> getMusic() {
                return music;
            }

            public String getOccupation() {
                return occupation;
            }

            public String getSchool() {
                return school;
            }

            public ArrayList<LoveAllEntity.DataBean.Dio> getTravel() {
                return travel;
            }

            public String getWeight() {
                return weight;
            }

            public String getYearIncome() {
                return yearIncome;
            }

            public void setBookCartoon(ArrayList<LoveAllEntity.DataBean.Dio> bookCartoon) {
                this.bookCartoon = bookCartoon;
            }

            public void setCar(String car) {
                this.car = car;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public void setEmotion(String emotion) {
                this.emotion = emotion;
            }

            public void setExercise(ArrayList<LoveAllEntity.DataBean.Dio> exercise) {
                this.exercise = exercise;
            }

            public void setFood(ArrayList<LoveAllEntity.DataBean.Dio> food) {
                this.food = food;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public void setHouse(String house) {
                this.house = house;
            }

            public void setJuzhu(String juzhu) {
                this.juzhu = juzhu;
            }

            public void setMovie(ArrayList<LoveAllEntity.DataBean.Dio> movie) {
                this.movie = movie;
            }

            public void setMusic(ArrayList<LoveAllEntity.DataBean.Dio> music) {
                this.music = music;
            }

            public void setOccupation(String occupation) {
                this.occupation = occupation;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public void setTravel(ArrayList<LoveAllEntity.DataBean.Dio> travel) {
                this.travel = travel;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public void setYearIncome(String yearIncome) {
                this.yearIncome = yearIncome;
            }
        }

        /**
         * Like TopGuardBean but with an int position, and DataBean keeps a list of these in
         * guardUsers.
         */
        public static class GuardUser {
            private String avatarUrl;
            private long userId;
            private int position;

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public int getPosition() {
                return position;
            }

            public long getUserId() {
                return userId;
            }

            /**
             * The same conversion as DataBean.getUserIds: String.valueOf on the long id, so 7L
             * gives "7".
             */
            public String getUserIds() {
                return String.valueOf(userId);
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public void setPosition(int position) {
                this.position = position;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }
        }

        /**
         * DataBean keeps these in its label list.
         */
        public static class Label {

            /**
             * labelId : 标签ID
             * name :  标签名
             */

            private int labelId;
            private String name;

            public int getLabelId() {
                return labelId;
            }

            public String getName() {
                return name;
            }

            public void setLabelId(int labelId) {
                this.labelId = labelId;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * DataBean keeps these in its encounter list; both fields are null until set.
         */
        public static class Encounter {
            /**
             * name :  标签名
             * comment :  评价
             */

            private String comment;
            private String name;

            public String getComment() {
                return comment;
            }

            public String getName() {
                return name;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Entries of DataBean's medals list, distinct from the single Medal held in medal.
         */
        public static class Medals {
            /**
             * cover : 勋章图标地址
             * medalName : 勋章名称
             */

            private String cover;
            private String medalName;

            public String getCover() {
                return cover;
            }

            public String getMedalName() {
                return medalName;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setMedalName(String medalName) {
                this.medalName = medalName;
            }
        }
        /**
         * Entries of statusUser: an int type, a long userStatusId and two strings, cover and
         * video, both null when unset.
         */
        public static class StatusUser {
            private String cover;
            private int type;
            private long userStatusId;
            private String video;

            public String getCover() {
                return cover;
            }

            public int getType() {
                return type;
            }

            public long getUserStatusId() {
                return userStatusId;
            }

            public String getVideo() {
                return video;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUserStatusId(long userStatusId) {
                this.userStatusId = userStatusId;
            }

            public void setVideo(String video) {
                this.video = video;
            }
        }
        /**
         * Entries of gifts; num and price are separate ints and no total is computed here.
         */
        public static class Gifts {
            private int num;
            private String name;
            private int price;
            private int giftId;
            private String image;

            public int getGiftId() {
                return giftId;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public int getNum() {
                return num;
            }

            public int getPrice() {
                return price;
            }

            public void setGiftId(int giftId) {
                this.giftId = giftId;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public void setPrice(int price) {
                this.price = price;
            }
        }
        /**
         * Entries of goods; every field is a String, useDay included.
         */
        public static class Good{
            private String animate;
            private String goodsName;
            private String smallImg;
            private String useDay;

            public String getAnimate() {
                return animate;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getSmallImg() {
                return smallImg;
            }

            public String getUseDay() {
                return useDay;
            }

            public void setAnimate(String animate) {
                this.animate = animate;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setSmallImg(String smallImg) {
                this.smallImg = smallImg;
            }

            public void setUseDay(String useDay) {
                this.useDay = useDay;
            }
        }
        /**
         * The single object held in DataBean.medal, with image and explanation strings for both
         * wealth and charm, unlike the listed Medals entries.
         */
        public static class Medal {

            /**
             * wealthMedalImg : 财富勋章图片
             * charmMedalImg : 魅力勋章图片
             * wealthExplain : 财富勋章说明
             * charmExplain : 魅力勋章说明
             */

            private String wealthMedalImg;
            private String charmMedalImg;
            private String wealthExplain;
            private String charmExplain;

            public String getCharmExplain() {
                return charmExplain;
            }

            public String getCharmMedalImg() {
                return charmMedalImg;
            }

            public String getWealthExplain() {
                return wealthExplain;
            }

            public String getWealthMedalImg() {
                return wealthMedalImg;
            }

            public void setCharmExplain(String charmExplain) {
                this.charmExplain = charmExplain;
            }

            public void setCharmMedalImg(String charmMedalImg) {
                this.charmMedalImg = charmMedalImg;
            }

            public void setWealthExplain(String wealthExplain) {
                this.wealthExplain = wealthExplain;
            }

            public void setWealthMedalImg(String wealthMedalImg) {
                this.wealthMedalImg = wealthMedalImg;
            }
        }
    }
}
