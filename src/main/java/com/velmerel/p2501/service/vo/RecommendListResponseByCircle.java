package com.velmerel.p2501.service.vo;

import java.util.List;

public class RecommendListResponseByCircle extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public void setData(List<DataBean> data) { this.data = data; }

    /** A post of the list, with the video and the author's level that these screens also show. */
    public static class DataBean extends GetPostListResponse.DataBean {
        private String mainVideo;
        private int userLevel;

        public String getMainVideo() { return mainVideo; }

        public void setMainVideo(String mainVideo) { this.mainVideo = mainVideo; }

        public int getUserLevel() { return userLevel; }

        public void setUserLevel(int userLevel) { this.userLevel = userLevel; }

        public boolean getFollow() { return isFollow(); }
    }
}
