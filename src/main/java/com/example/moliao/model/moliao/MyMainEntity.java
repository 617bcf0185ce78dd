/*
 * Holds the personal-center payload. getType reports DataBean.class, so the payload is one object
 * rather than a list. DataBean carries the profile scalars plus a nested ContactDTO (which nests
 * UserInfo) and album, label and heart-type lists. Nearly every accessor is a plain field read or
 * write; getIsRealPeople and getUserIds are the only getters that derive a value. No method
 * validates input or needs a call order, and the beans share nothing beyond the references handed
 * to them.
 */
package com.example.moliao.model.moliao;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心信息
 */
public class MyMainEntity extends BaseEntity<MyMainEntity.DataBean> {

    /**
     * Returns the raw class rather than a TypeToken because this payload is a single non-generic
     * object. The list payloads in NearbyEntity and OnlineListEntity need a TypeToken to keep the
     * element type.
     */
    @Override
    public Type getType() {
        return DataBean.class;
    }

    /**
     * Mutable bean for the user's own profile. Every field except nicknameColor starts at the Java
     * default (0, false or null), so an absent value reads as 0, false or null instead of failing.
     */
    public static class DataBean {

        /**
         * Starts at -1, so getNicknameColor returns -1 rather than 0 when nothing assigned the
         * field. DataBean has no setter for it, so it changes only through a direct field write.
         */
        private int nicknameColor = -1;

        /**
         * Has a getter but no setter in this class, so it stays 0 unless the field is written
         * directly.
         */
        private int age;
        /**
         * Elements reuse AlbumListEntity.DataBean, so any change to that type changes the shape of
         * this list too.
         */
        private List<AlbumListEntity.DataBean> albums;
        private String avatarUrl;
        private int ballImage;
        /**
         * The three bind flags are primitive booleans, so a missing value reads as false. Their
         * getters use the get- prefix, not is-.
         */
        private boolean bindMobile;
        private boolean bindQq;
        private boolean bindWechat;
        private String birth;
        /**
         * Charm experience and charm level are independent ints; nothing here keeps the level
         * consistent with the experience. The same holds for the wealth pair below.
         */
        private int charmExperience;
        private int charmLevel;
        /**
         * Nested contact block; getContact returns null when it was never set.
         */
        private ContactDTO contact;
        private String cover;
        private int fansCount;
        private int followCount;
        private int gender;
        private String gongyue;
        /**
         * heartType and userHeartType share the element type HeartTypeDTO but are separate lists,
         * and setting one leaves the other untouched.
         */
        private List<HeartTypeDTO> heartType;
        private String idNo;
        private String invitationUrl;
        private int isNvip;
        /**
         * Stored as an int but exposed by getIsRealPeople as a boolean. The realPeople field below
         * is a separate int that its getter returns unchanged.
         */
        private int isRealPeople;
        private int isVip;
        /**
         * label and userLabels are likewise two independent LabelDTO lists.
         */
        private List<LabelDTO> label;
        private String mobile;
        private String nickname;
        private String prortraitUrl;
        private int realPeople;
        private String realname;
        private boolean realnameAuth;
        private int realnameDiamonds;
        private boolean redPackageShow;
        private String region;
        private int role;
        private int second;
        private String signature;
        private String taskUrl;
        private List<HeartTypeDTO> userHeartType;
        /**
         * Primitive long, so an unset id reads as 0; getUserIds renders it as text.
         */
        private long userId;
        private List<LabelDTO> userLabels;
        private String video;
        private String voice;
        private int voiceStatus;
        private int wealthExperience;
        private int wealthLevel;

        public int getAge() {
            return age;
        }

        /**
         * Returns the stored list reference itself, so a caller that adds or removes items changes
         * this bean. The same holds for every list getter in this file.
         */
        public List<AlbumListEntity.DataBean> getAlbums() {
            return albums;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getBallImage() {
            return ballImage;
        }

        public boolean getBindMobile() {
            return bindMobile;
        }

        public boolean getBindQq() {
            return bindQq;
        }

        public boolean getBindWechat() {
            return bindWechat;
        }

        public String getBirth() {
            return birth;
        }

        public int getCharmExperience() {
            return charmExperience;
        }

        public int getCharmLevel() {
            return charmLevel;
        }

        public ContactDTO getContact() {
            return contact;
        }

        public String getCover() {
            return cover;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFollowCount() {
            return followCount;
        }

        public int getGender() {
            return gender;
        }

        public String getGongyue() {
            return gongyue;
        }

        public List<HeartTypeDTO> getHeartType() {
            return heartType;
        }

        public String getIdNo() {
            return idNo;
        }

        public String getInvitationUrl() {
            return invitationUrl;
        }

        public int getIsNvip() {
            return isNvip;
        }

        /**
         * Maps the int flag to a boolean by testing for exactly 1. For example, 1 gives true,
         * while 0, 2 or -1 all give false. setIsRealPeople still takes the raw int, so the getter
         * and setter types differ.
         */
        public boolean getIsRealPeople() {
            return isRealPeople == 1;
        }

        public int getIsVip() {
            return isVip;
        }

        public List<LabelDTO> getLabel() {
            return label;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Gives -1 when the field was never assigned.
         */
        public int getNicknameColor() {
            return nicknameColor;
        }

        public String getPrortraitUrl() {
            return prortraitUrl;
        }

        /**
         * Returns the raw int with no mapping, unlike getIsRealPeople.
         */
        public int getRealPeople() {
            return realPeople;
        }

        public String getRealname() {
            return realname;
        }

        public boolean getRealnameAuth() {
            return realnameAuth;
        }

        public int getRealnameDiamonds() {
            return realnameDiamonds;
        }

        public String getRegion() {
            return region;
        }

        public int getRole() {
            return role;
        }

        public int getSecond() {
            return second;
        }

        public String getSignature() {
            return signature;
        }

        public String getTaskUrl() {
            return taskUrl;
        }

        public List<HeartTypeDTO> getUserHeartType() {
            return userHeartType;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Formats userId with String.valueOf, so 12345L becomes "12345" and an unset id becomes
         * "0". It never returns null or an empty string.
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public List<LabelDTO> getUserLabels() {
            return userLabels;
        }

        public String getVideo() {
            return video;
        }

        public String getVoice() {
            return voice;
        }

        public int getVoiceStatus() {
            return voiceStatus;
        }

        public int getWealthExperience() {
            return wealthExperience;
        }

        public int getWealthLevel() {
            return wealthLevel;
        }

        /**
         * Uses the is- prefix, unlike the other boolean getters in DataBean, which all start with
         * get-.
         */
        public boolean isRedPackageShow() {
            return redPackageShow;
        }

        /**
         * Stores the caller's list as-is without copying, so later changes to that list show
         * through getAlbums. Every list setter here behaves the same way.
         */
        public void setAlbums(List<AlbumListEntity.DataBean> albums) {
            this.albums = albums;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setBallImage(int ballImage) {
            this.ballImage = ballImage;
        }

        public void setBindMobile(boolean bindMobile) {
            this.bindMobile = bindMobile;
        }

        public void setBindQq(boolean bindQq) {
            this.bindQq = bindQq;
        }

        public void setBindWechat(boolean bindWechat) {
            this.bindWechat = bindWechat;
        }

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public void setCharmExperience(int charmExperience) {
            this.charmExperience = charmExperience;
        }

        public void setCharmLevel(int charmLevel) {
            this.charmLevel = charmLevel;
        }

        public void setContact(ContactDTO contact) {
            this.contact = contact;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setFansCount(int fansCount) {
            this.fansCount = fansCount;
        }

        public void setFollowCount(int followCount) {
            this.followCount = followCount;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setGongyue(String gongyue) {
            this.gongyue = gongyue;
        }

        public void setHeartType(List<HeartTypeDTO> heartType) {
            this.heartType = heartType;
        }

        public void setIdNo(String idNo) {
            this.idNo = idNo;
        }

        public void setInvitationUrl(String invitationUrl) {
            this.invitationUrl = invitationUrl;
        }

        public void setIsNvip(int isNvip) {
            this.isNvip = isNvip;
        }

        /**
         * Takes any int, but only 1 will read back as true from getIsRealPeople.
         */
        public void setIsRealPeople(int isRealPeople) {
            this.isRealPeople = isRealPeople;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setLabel(List<LabelDTO> label) {
            this.label = label;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPrortraitUrl(String prortraitUrl) {
            this.prortraitUrl = prortraitUrl;
        }

        public void setRealPeople(int realPeople) {
            this.realPeople = realPeople;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setRealnameAuth(boolean realnameAuth) {
            this.realnameAuth = realnameAuth;
        }

        public void setRealnameDiamonds(int realnameDiamonds) {
            this.realnameDiamonds = realnameDiamonds;
        }

        public void setRedPackageShow(boolean redPackageShow) {
            this.redPackageShow = redPackageShow;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setTaskUrl(String taskUrl) {
            this.taskUrl = taskUrl;
        }

        public void setUserHeartType(List<HeartTypeDTO> userHeartType) {
            this.userHeartType = userHeartType;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserLabels(List<LabelDTO> userLabels) {
            this.userLabels = userLabels;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public void setVoiceStatus(int voiceStatus) {
            this.voiceStatus = voiceStatus;
        }

        public void setWealthExperience(int wealthExperience) {
            this.wealthExperience = wealthExperience;
        }

        public void setWealthLevel(int wealthLevel) {
            this.wealthLevel = wealthLevel;
        }

        /**
         * Contact block made of plain string fields plus the nested UserInfo. Its accessors read
         * and write directly with no checks, so any field may be null.
         */
        public static class ContactDTO {
            private String email;
            private String privacyAgreement;
            private String problem;
            private String qqGroup;
            private String userAgreement;
            /**
             * Nested detail object; getUserInfo returns null unless setUserInfo was called or the
             * field was written.
             */
            private UserInfo userInfo;
            private String version;

            public String getEmail() {
                return email;
            }

            public String getPrivacyAgreement() {
                return privacyAgreement;
            }

            public String getProblem() {
                return problem;
            }

            public String getQqGroup() {
                return qqGroup;
            }

            public String getUserAgreement() {
                return userAgreement;
            }

            public UserInfo getUserInfo() {
                return userInfo;
            }

            public String getVersion() {
                return version;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setPrivacyAgreement(String privacyAgreement) {
                this.privacyAgreement = privacyAgreement;
            }

            public void setProblem(String problem) {
                this.problem = problem;
            }

            public void setQqGroup(String qqGroup) {
                this.qqGroup = qqGroup;
            }

            public void setUserAgreement(String userAgreement) {
                this.userAgreement = userAgreement;
            }

            public void setUserInfo(UserInfo userInfo) {
                this.userInfo = userInfo;
            }

            public void setVersion(String version) {
                this.version = version;
            }
        }

        /**
         * 用户详细信息
         */
        public static class UserInfo implements Cloneable {
            /**
             * The six interest fields (bookCartoon, exercise, food, movie, music, travel) hold
             * LoveAllEntity.DataBean.Dio items in concrete ArrayList fields. Their getters and
             * setters use ArrayList rather than List.
             */
            private ArrayList<LoveAllEntity.DataBean.Dio> bookCartoon;
            private String car;
            private String education;
            private String emotion;
            private ArrayList<LoveAllEntity.DataBean.Dio> exercise;
            private ArrayList<LoveAllEntity.DataBean.Dio> food;
            /**
             * Height, weight and yearIncome are kept as strings, so no numeric parsing or range
             * check happens here.
             */
            private String height;
            private String hometown;
            private String house;
            private String juzhu;
            private ArrayList<LoveAllEntity.DataBean.Dio> movie;
            private ArrayList<LoveAllEntity.DataBean.Dio> music;
            private String occupation;
            private String school;
            private ArrayList<LoveAllEntity.DataBean.Dio> travel;
            private String weight;
            private String yearIncome;

            /**
             * Delegates to Object.clone, which gives a shallow copy. The String fields are
             * immutable, but the six ArrayList fields are shared, so adding to the copy's
             * getMovie() list also changes the original's list. Deep copying would require copying
             * each list by hand.
             */
            @Override
            public Object clone() {
                try {
                    return super.clone();
                } catch (CloneNotSupportedException e) {
                    // Because UserInfo implements Cloneable, Object.clone does not throw here.
                    // This branch returns null, and callers receive an Object they must cast.
                    return null;
                }
            }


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
         * Label entry that can be Java-serialized. labelId and name have accessors; isSelect is a
         * public field with none.
         */
        public static class LabelDTO implements Serializable {
            /**
             * Public and false by default, with no getter or setter, so code reads and flips it
             * directly on the instance.
             */
            public boolean isSelect;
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
         * Same shape as LabelDTO with typeId in place of labelId, but it does not implement
         * Serializable.
         */
        public static class HeartTypeDTO {
            private String name;
            private int typeId;
            /**
             * Named isSelected here but isSelect in LabelDTO, so code handling both types has to
             * use the matching field name.
             */
            public boolean isSelected;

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
    }
}
