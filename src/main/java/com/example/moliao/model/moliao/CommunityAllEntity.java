/*
 * Models the list of community posts in one response. Each DataBean combines the poster's profile
 * with the post itself. The profile fields are age, gender, nickname, avatar, portrait, online and
 * new-user codes, and a nickname colour. The post fields are text, images, video, voice and cover,
 * plus comment, like and read counters and follow and like flags. getType returns the generic List
 * type so the whole array becomes DataBean instances. Numeric ids are also offered as decimal
 * strings through the two ...Ids accessors.
 */
package com.example.moliao.model.moliao;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CommunityAllEntity extends BaseEntity<List<CommunityAllEntity.DataBean>>{
    /**
     * The anonymous TypeToken subclass captures List<DataBean> at runtime; a raw class literal
     * would drop the element type.
     */
    @Override
    public Type getType() {
        return new TypeToken<List<CommunityAllEntity.DataBean>>(){}.getType();
    }

    public static class DataBean {
        private int age;

        private String avatarUrl;

        private String chatroomId;

        private int commentNum;

        private String content;

        private String cover;

        private String dis;

        private int gender;

        /**
         * Image references as strings; getImgs returns null, not an empty list, when this was
         * never set.
         */
        private List<String> imgs;

        private boolean isFollow;

        private boolean isLike;

        private int likeNum;


        private String litimgUrl;

        private int newUser;

        private String nickname;

        /**
         * Starts at -1, so a record whose colour was never assigned reads -1 rather than 0; this
         * class has no setter for it.
         */
        private int nicknameColor=-1;

        private int online;

        private String prortraitUrl;

        private int readNum;

        private String releaseTime;

        private long userId;

        private long userStatusId;

        private String video;

        private String voice;

        public int getAge() {
            return age;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getChatroomId() {
            return chatroomId;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getDis() {
            return dis;
        }

        public boolean getFollow() {
            return isFollow;
        }

        public int getGender() {
            return gender;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public boolean getLike() {
            return isLike;
        }

        public int getLikeNum() {
            return likeNum;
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
        public int getOnline() {
            return online;
        }

        public String getPrortraitUrl() {
            return prortraitUrl;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Same value as getUserId rendered as decimal text, e.g. userId 1024 gives "1024"; never
         * null because the field is primitive.
         */
        public String getUserIds() {
            return String.valueOf(userId);
        }

        public long getUserStatusId() {
            return userStatusId;
        }

        /**
         * Decimal text of userStatusId built by string concatenation, so 7 gives "7", matching
         * what String.valueOf would produce.
         */
        public String getUserStatusIds() {
            return userStatusId + "";
        }
        public String getVideo() {
            return video;
        }

        public String getVoice() {
            return voice;
        }

        /**
         * Like setCommentNum, setGender, setLikeNum and setReadNum, this takes a boxed Integer and
         * unboxes it into an int field, so a null argument throws NullPointerException.
         */
        public void setAge(Integer age) {
            this.age = age;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public void setChatroomId(String chatroomId) {
            this.chatroomId = chatroomId;
        }

        public void setCommentNum(Integer commentNum) {
            this.commentNum = commentNum;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDis(String dis) {
            this.dis = dis;
        }

        /**
         * Writes the isFollow field that getFollow reads; setLike pairs with getLike on isLike in
         * the same way.
         */
        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        public void setLikeNum(Integer likeNum) {
            this.likeNum = likeNum;
        }

        public void setLitimgUrl(String litimgUrl) {
            this.litimgUrl = litimgUrl;
        }

        /**
         * Unlike the Integer-typed setters above, setNewUser and setOnline take a primitive int
         * and so cannot receive null.
         */
        public void setNewUser(int newUser) {
            this.newUser = newUser;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setOnline(int online) {
            this.online = online;
        }
        public void setPrortraitUrl(String prortraitUrl) {
            this.prortraitUrl = prortraitUrl;
        }

        public void setReadNum(Integer readNum) {
            this.readNum = readNum;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public void setUserStatusId(long userStatusId) {
            this.userStatusId = userStatusId;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }
    }
}
