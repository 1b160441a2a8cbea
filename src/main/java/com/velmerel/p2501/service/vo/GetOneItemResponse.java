/*
 * Extends BaseResponse with one nullable item object made of text fields for title, media,
 * category, theme, preservation and place of delivery; a numeric price, amount and sales count;
 * two boolean flags; and a list of name and value parameter pairs. Every field is plain state
 * behind a matching getter and setter, and nothing is checked, converted or derived here.
 */
package com.velmerel.p2501.service.vo;

import java.io.Serializable;
import java.util.List;

public class GetOneItemResponse extends BaseResponse {
    /**
     * Null until setData is called; getData hands back this same object, so edits made through it
     * change the response.
     */
    private DataBean data;

    public DataBean getData() { return data; }

    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String itemId;
        private String title;
        /**
         * Stored as one raw string exactly as set; this class does no splitting or checking of it.
         */
        private String images;
        private String video;
        private String introduce;
        private String cateId;
        private String cateName;
        private String themeName;
        private String preservation;
        private String placeOfDelivery;
        /**
         * Primitive fields start at 0 or false, so a value that was never set cannot be told apart
         * from a real zero or false.
         */
        private double price;
        private long amount;
        private int sales;
        private boolean hasBatch;
        private boolean hasCoupon;
        private List<ParamArrayBean> paramArray;

        public String getItemId() { return itemId; }

        public void setItemId(String itemId) { this.itemId = itemId; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getImages() { return images; }

        public void setImages(String images) { this.images = images; }

        public String getVideo() { return video; }

        public void setVideo(String video) { this.video = video; }

        public String getIntroduce() { return introduce; }

        public void setIntroduce(String introduce) { this.introduce = introduce; }

        public String getCateId() { return cateId; }

        public void setCateId(String cateId) { this.cateId = cateId; }

        public String getCateName() { return cateName; }

        public void setCateName(String cateName) { this.cateName = cateName; }

        public String getThemeName() { return themeName; }

        public void setThemeName(String themeName) { this.themeName = themeName; }

        public String getPreservation() { return preservation; }

        public void setPreservation(String preservation) { this.preservation = preservation; }

        public String getPlaceOfDelivery() { return placeOfDelivery; }

        public void setPlaceOfDelivery(String placeOfDelivery) { this.placeOfDelivery = placeOfDelivery; }

        public double getPrice() { return price; }

        public void setPrice(double price) { this.price = price; }

        public long getAmount() { return amount; }

        public void setAmount(long amount) { this.amount = amount; }

        public int getSales() { return sales; }

        public void setSales(int sales) { this.sales = sales; }

        public boolean getHasBatch() { return hasBatch; }

        public void setHasBatch(boolean hasBatch) { this.hasBatch = hasBatch; }

        public boolean getHasCoupon() { return hasCoupon; }

        public void setHasCoupon(boolean hasCoupon) { this.hasCoupon = hasCoupon; }

        /**
         * Returns the stored list itself, not a copy, and is null until setParamArray is called.
         */
        public List<ParamArrayBean> getParamArray() { return paramArray; }

        public void setParamArray(List<ParamArrayBean> paramArray) { this.paramArray = paramArray; }

        /**
         * One parameter as a name string and a value string, both null until set.
         */
        public static class ParamArrayBean implements Serializable {
            private String name;
            private String value;

            public String getName() { return name; }

            public void setName(String name) { this.name = name; }

            public String getValue() { return value; }

            public void setValue(String value) { this.value = value; }
        }
    }
}
