/*
 * Response holding a list of auction entries. Each entry is a serializable DataBean with ids,
 * text, an images string, a user name, timing and price figures, and counts. The list and every
 * entry field are reached through getter and setter pairs. When a value is never set, the
 * primitive fields stay at 0 or false, and that cannot be told apart from a real zero or false.
 */
package com.velmerel.p2501.service.vo;

import java.io.Serializable;
import java.util.List;

public class AuctionsResponse extends BaseResponse {
    /**
     * Null until set. getData returns the stored list itself, so changes made through it change
     * this response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String auctionId;
        private String stockId;
        private String title;
        private String introduce;
        private String images;
        private String userName;
        private boolean plantGrass;
        /**
         * endTimestamp and currentTimestamp arrive together, so subtracting them gives the span
         * that remains without reading the device clock. For example, an end of 5000 and a current
         * value of 2000 leave 3000 in the same unit.
         */
        private long endTimestamp;
        private long currentTimestamp;
        /**
         * The prices here are doubles, whereas the price bounds in AuctionAllRequest are Longs.
         */
        private double currentPrice;
        private double buyoutPrice;
        private double price;
        /**
         * biddingNumber and sales are 0 when they are never set.
         */
        private int biddingNumber;
        private int sales;
        /**
         * praiseRate is held as a string, so any numeric use requires parsing it first.
         */
        private String praiseRate;

        public String getAuctionId() { return auctionId; }

        public void setAuctionId(String auctionId) { this.auctionId = auctionId; }

        public String getStockId() { return stockId; }

        public void setStockId(String stockId) { this.stockId = stockId; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getIntroduce() { return introduce; }

        public void setIntroduce(String introduce) { this.introduce = introduce; }

        public String getImages() { return images; }

        public void setImages(String images) { this.images = images; }

        public String getUserName() { return userName; }

        public void setUserName(String userName) { this.userName = userName; }

        public boolean getPlantGrass() { return plantGrass; }

        public void setPlantGrass(boolean plantGrass) { this.plantGrass = plantGrass; }

        public long getEndTimestamp() { return endTimestamp; }

        public void setEndTimestamp(long endTimestamp) { this.endTimestamp = endTimestamp; }

        public long getCurrentTimestamp() { return currentTimestamp; }

        public void setCurrentTimestamp(long currentTimestamp) { this.currentTimestamp = currentTimestamp; }

        public double getCurrentPrice() { return currentPrice; }

        public void setCurrentPrice(double currentPrice) { this.currentPrice = currentPrice; }

        public double getBuyoutPrice() { return buyoutPrice; }

        public void setBuyoutPrice(double buyoutPrice) { this.buyoutPrice = buyoutPrice; }

        public double getPrice() { return price; }

        public void setPrice(double price) { this.price = price; }

        public int getBiddingNumber() { return biddingNumber; }

        public void setBiddingNumber(int biddingNumber) { this.biddingNumber = biddingNumber; }

        public int getSales() { return sales; }

        public void setSales(int sales) { this.sales = sales; }

        public String getPraiseRate() { return praiseRate; }

        public void setPraiseRate(String praiseRate) { this.praiseRate = praiseRate; }
    }
}
