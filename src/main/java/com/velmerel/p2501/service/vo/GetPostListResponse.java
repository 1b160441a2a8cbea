/*
 * Holds a list of post records written as a Java bean, with each field behind a getter and setter
 * pair. The list is null until setData is called. In each record, text fields stay null until set,
 * counts default to 0 and flags to false. The records implement Serializable, so a list entry can
 * go through Java serialization as a whole.
 */
package com.velmerel.p2501.service.vo;

import java.io.Serializable;
import java.util.List;

public class GetPostListResponse extends BaseResponse {
    /**
     * getData returns this same reference, so a caller that changes the list also changes this
     * response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * Static nested class, so entries can be created without an outer GetPostListResponse
     * instance.
     */
    public static class DataBean implements Serializable {
        private String postId;
        private String userId;
        private String username;
        private String avatarPath;
        private String postType;
        private String itemId;
        private String title;
        private String text;
        private String images;
        private String startTime;
        private String themeId;
        private String themeName;
        private String groupId;
        private String groupName;
        /**
         * plate, like the three counters after it, is a plain int that defaults to 0, and its
         * setter does no range check.
         */
        private int plate;
        private int goodNum;
        private int browseNum;
        private int commentNum;
        private boolean isFollow;
        private boolean plantGrass;

        public String getPostId() { return postId; }

        public void setPostId(String postId) { this.postId = postId; }

        public String getUserId() { return userId; }

        public void setUserId(String userId) { this.userId = userId; }

        public String getUsername() { return username; }

        public void setUsername(String username) { this.username = username; }

        public String getAvatarPath() { return avatarPath; }

        public void setAvatarPath(String avatarPath) { this.avatarPath = avatarPath; }

        public String getPostType() { return postType; }

        public void setPostType(String postType) { this.postType = postType; }

        public String getItemId() { return itemId; }

        public void setItemId(String itemId) { this.itemId = itemId; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getText() { return text; }

        public void setText(String text) { this.text = text; }

        public String getImages() { return images; }

        public void setImages(String images) { this.images = images; }

        public String getStartTime() { return startTime; }

        public void setStartTime(String startTime) { this.startTime = startTime; }

        public String getThemeId() { return themeId; }

        public void setThemeId(String themeId) { this.themeId = themeId; }

        public String getThemeName() { return themeName; }

        public void setThemeName(String themeName) { this.themeName = themeName; }

        public String getGroupId() { return groupId; }

        public void setGroupId(String groupId) { this.groupId = groupId; }

        public String getGroupName() { return groupName; }

        public void setGroupName(String groupName) { this.groupName = groupName; }

        public int getPlate() { return plate; }

        public void setPlate(int plate) { this.plate = plate; }

        public int getGoodNum() { return goodNum; }

        public void setGoodNum(int goodNum) { this.goodNum = goodNum; }

        public int getBrowseNum() { return browseNum; }

        public void setBrowseNum(int browseNum) { this.browseNum = browseNum; }

        public int getCommentNum() { return commentNum; }

        public void setCommentNum(int commentNum) { this.commentNum = commentNum; }

        /**
         * The getter is isFollow and the setter is setFollow, so by JavaBeans naming the property
         * is follow even though the field is named isFollow.
         */
        public boolean isFollow() { return isFollow; }

        public void setFollow(boolean isFollow) { this.isFollow = isFollow; }

        /**
         * Two getters, getPlantGrass and isPlantGrass, return the same field, so either one can be
         * used and both always agree. setPlantGrass is the only writer.
         */
        public boolean getPlantGrass() { return plantGrass; }

        public void setPlantGrass(boolean plantGrass) { this.plantGrass = plantGrass; }

        public boolean isPlantGrass() { return plantGrass; }
    }
}
