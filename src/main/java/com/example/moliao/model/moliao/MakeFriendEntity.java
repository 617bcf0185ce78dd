/*
 * Models a payload that is a list of user profile cards, so BaseEntity is typed with
 * List<DataBean> and getType builds the matching generic Type with Gson's TypeToken. Each DataBean
 * bundles profile text (nickname, region, occupation, height, signature), image URLs, numeric
 * status codes (gender, online, VIP levels, new-user and real-person markers) and relationship
 * booleans such as follow, friend, block and heart. Accessors mostly pass values straight through.
 * The exceptions are getUserIds, which renders userId as text, and isRealPeople, which turns an
 * int code into a boolean.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Describe：交友大厅
 */
public class MakeFriendEntity extends BaseEntity<List<MakeFriendEntity.DataBean>> {
    /**
     * A class literal cannot express List<DataBean> because of type erasure, so an anonymous
     * TypeToken subclass captures the full generic type. A new TypeToken is created on every call.
     */
    @Override
    public Type getType() {
        return new TypeToken<List<DataBean>>() {
        }.getType();
    }

    public static class DataBean {
        private int age;
        private String avatarUrl;
        private int beckoning;
        /**
         * These boolean fields carry an is- prefix, but their getters drop it (getBlock,
         * getFollow, getFriend, getRealname), while isHeart keeps it.
         */
        private boolean isBlock;
        private boolean isFollow;
        private boolean isFriend;
        private boolean isHeart;
        private boolean isRealname;

        private int gender;
        private int intimacy;
        private int isNvip;         //是否是圣女VIP
        private int isVip;          //vip等级
        private int newUser;        //是否是新人
        private int online;         //在线状态
        private int isRealPeople;   //是否真人  1真人


        private long userId;
        private String height;      //身高
        private String litimgUrl;   //缩略图
        private String nickname;
        private String prortraitUrl;//个人形象照
        private String region;      //所在地
        private String occupation;  //职业
        private String signature;//个性签名


        /**
         * Starts at -1 on every new instance. There is no setter, so nothing in this class changes
         * it after construction.
         */
        private int nicknameColor = -1;

        public int getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getBeckoning() {
            return beckoning;
        }

        public boolean getBlock() {
            return isBlock;
        }

        public boolean getFollow() {
            return isFollow;
        }

        public boolean getFriend() {
            return isFriend;
        }

        public int getGender() {
            return gender;
        }

        public String getHeight() {
            return height;
        }

        public int getIntimacy() {
            return intimacy;
        }

        public int getIsNvip() {
            return isNvip;
        }

        public int getIsVip() {
            return isVip;
        }

        public String getLitimgUrl() {
            return litimgUrl;
        }

        public int getNewUser() {
            return newUser;
        }

        public String getNickname() {
            return nickname;
        }

        public int getNicknameColor() {
            return nicknameColor;
        }

        public String getOccupation() {
            return occupation;
        }

        public int getOnline() {
            return online;
        }

        public String getPrortraitUrl() {
            return prortraitUrl;
        }

        public boolean getRealname() {
            return isRealname;
        }

        public String getRegion() {
            return region;
        }

        public String getSignature() {
            return signature;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Decimal text of userId, e.g. 77 becomes "77".
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public boolean isHeart() {
            return isHeart;
        }

        /**
         * Only the code 1 counts as true; 0, 2 or any other value reads false. For example, a
         * stored value of 2 gives false.
         */
        public boolean isRealPeople() {
            return isRealPeople==1;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setBeckoning(int beckoning) {
            this.beckoning = beckoning;
        }

        public void setBlock(boolean block) {
            isBlock = block;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public void setFriend(boolean friend) {
            isFriend = friend;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setHeart(boolean heart) {
            isHeart = heart;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setIntimacy(int intimacy) {
            this.intimacy = intimacy;
        }

        public void setIsNvip(int isNvip) {
            this.isNvip = isNvip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setLitimgUrl(String litimgUrl) {
            this.litimgUrl = litimgUrl;
        }

        public void setNewUser(int newUser) {
            this.newUser = newUser;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public void setOnline(int online) {
            this.online = online;
        }

        public void setPrortraitUrl(String prortraitUrl) {
            this.prortraitUrl = prortraitUrl;
        }

        /**
         * Takes the raw int code rather than a boolean, so callers must pass 1 to make
         * isRealPeople() return true.
         */
        public void setRealPeople(int realPeople) {
            isRealPeople = realPeople;
        }

        public void setRealname(boolean realname) {
            isRealname = realname;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }
}
