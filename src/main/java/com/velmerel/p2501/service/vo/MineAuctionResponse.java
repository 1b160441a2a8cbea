/*
 * Holds a list of records with order, auction, item, buyer and seller fields. The records
 * implement Parcelable, so a single record can be written into a Parcel and rebuilt. The Parcel
 * constructor and writeToParcel must stay in lockstep: both walk the same 31 fields in the same
 * order. Strings come first, then doubles, longs and ints, and finally two booleans as bytes.
 * CREATOR connects the constructor to the platform, and the bean getters and setters give plain
 * access to every field.
 */
package com.velmerel.p2501.service.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MineAuctionResponse extends BaseResponse {
    /**
     * Null until setData is called. getData hands back this same list reference.
     */
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public void setData(List<DataBean> data) { this.data = data; }

    /**
     * Static nested, so CREATOR can build instances without an outer response object.
     */
    public static class DataBean implements Parcelable {
        private String orderId;
        private String orderStatus;
        private String auctionId;
        private String stockId;
        private String itemType;
        private String title;
        private String images;
        private String avatarPath;
        private String username;
        private String sellerId;
        private String sellerName;
        private String buyerId;
        private String buyerName;
        private String deliveryMethod;
        private String goodType;
        private String couponId;
        private double price;
        private double currentPrice;
        private double buyoutPrice;
        private double dealPrice;
        private double freight;
        private double discount;
        private double discounts;
        private double conditions;
        private long endTimestamp;
        private long biddingNumber;
        private int sales;
        private int amount;
        private int wanted;
        /**
         * check and gon are the only booleans. They default to false and are written to the parcel
         * as single bytes.
         */
        private boolean check;
        private boolean gon;

        /**
         * The public no-argument constructor leaves every field at its Java default: null strings,
         * zero numbers and false flags.
         */
        public DataBean() {
        }

        /**
         * Reads the 16 strings, 8 doubles, 2 longs, 3 ints and 2 bytes in exactly the order
         * writeToParcel writes them. A Parcel carries no field names, so any mismatch makes later
         * reads land on the wrong fields. If two fields of the same type, such as discount and
         * discounts, are swapped, the read goes through with no error and silently exchanges their
         * values.
         */
        protected DataBean(Parcel in) {
            orderId = in.readString();
            orderStatus = in.readString();
            auctionId = in.readString();
            stockId = in.readString();
            itemType = in.readString();
            title = in.readString();
            images = in.readString();
            avatarPath = in.readString();
            username = in.readString();
            sellerId = in.readString();
            sellerName = in.readString();
            buyerId = in.readString();
            buyerName = in.readString();
            deliveryMethod = in.readString();
            goodType = in.readString();
            couponId = in.readString();
            // Eight doubles follow, in the same order as the writes, beginning with price.
            price = in.readDouble();
            currentPrice = in.readDouble();
            buyoutPrice = in.readDouble();
            dealPrice = in.readDouble();
            freight = in.readDouble();
            discount = in.readDouble();
            discounts = in.readDouble();
            conditions = in.readDouble();
            // Two longs, then three ints, read at the same widths used when writing. Reading a
            // long where an int was written would consume the wrong number of bytes and shift
            // every later read.
            endTimestamp = in.readLong();
            biddingNumber = in.readLong();
            sales = in.readInt();
            amount = in.readInt();
            wanted = in.readInt();
            // Any nonzero byte reads as true. writeToParcel only ever writes 1 or 0, so a true
            // flag becomes 1 and comes back as true.
            check = in.readByte() != 0;
            gon = in.readByte() != 0;
        }

        public String getOrderId() { return orderId; }

        public void setOrderId(String orderId) { this.orderId = orderId; }

        public String getOrderStatus() { return orderStatus; }

        public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }

        public String getAuctionId() { return auctionId; }

        public void setAuctionId(String auctionId) { this.auctionId = auctionId; }

        public String getStockId() { return stockId; }

        public void setStockId(String stockId) { this.stockId = stockId; }

        public String getItemType() { return itemType; }

        public void setItemType(String itemType) { this.itemType = itemType; }

        public String getTitle() { return title; }

        public void setTitle(String title) { this.title = title; }

        public String getImages() { return images; }

        public void setImages(String images) { this.images = images; }

        public String getAvatarPath() { return avatarPath; }

        public void setAvatarPath(String avatarPath) { this.avatarPath = avatarPath; }

        public String getUsername() { return username; }

        public void setUsername(String username) { this.username = username; }

        public String getSellerId() { return sellerId; }

        public void setSellerId(String sellerId) { this.sellerId = sellerId; }

        public String getSellerName() { return sellerName; }

        public void setSellerName(String sellerName) { this.sellerName = sellerName; }

        public String getBuyerId() { return buyerId; }

        public void setBuyerId(String buyerId) { this.buyerId = buyerId; }

        public String getBuyerName() { return buyerName; }

        public void setBuyerName(String buyerName) { this.buyerName = buyerName; }

        public String getDeliveryMethod() { return deliveryMethod; }

        public void setDeliveryMethod(String deliveryMethod) { this.deliveryMethod = deliveryMethod; }

        public String getGoodType() { return goodType; }

        public void setGoodType(String goodType) { this.goodType = goodType; }

        public String getCouponId() { return couponId; }

        public void setCouponId(String couponId) { this.couponId = couponId; }

        public double getPrice() { return price; }

        public void setPrice(double price) { this.price = price; }

        public double getCurrentPrice() { return currentPrice; }

        public void setCurrentPrice(double currentPrice) { this.currentPrice = currentPrice; }

        public double getBuyoutPrice() { return buyoutPrice; }

        public void setBuyoutPrice(double buyoutPrice) { this.buyoutPrice = buyoutPrice; }

        public double getDealPrice() { return dealPrice; }

        public void setDealPrice(double dealPrice) { this.dealPrice = dealPrice; }

        public double getFreight() { return freight; }

        public void setFreight(double freight) { this.freight = freight; }

        public double getDiscount() { return discount; }

        public void setDiscount(double discount) { this.discount = discount; }

        public double getDiscounts() { return discounts; }

        public void setDiscounts(double discounts) { this.discounts = discounts; }

        public double getConditions() { return conditions; }

        public void setConditions(double conditions) { this.conditions = conditions; }

        public long getEndTimestamp() { return endTimestamp; }

        public void setEndTimestamp(long endTimestamp) { this.endTimestamp = endTimestamp; }

        public long getBiddingNumber() { return biddingNumber; }

        public void setBiddingNumber(long biddingNumber) { this.biddingNumber = biddingNumber; }

        public int getSales() { return sales; }

        public void setSales(int sales) { this.sales = sales; }

        public int getAmount() { return amount; }

        public void setAmount(int amount) { this.amount = amount; }

        public int getWanted() { return wanted; }

        public void setWanted(int wanted) { this.wanted = wanted; }

        /**
         * getCheck and isCheck both return the same field, so callers using either name get the
         * same value, and setCheck is the single writer. getGon and isGon follow the same pattern.
         */
        public boolean getCheck() { return check; }

        public void setCheck(boolean check) { this.check = check; }

        public boolean isCheck() { return check; }

        public boolean getGon() { return gon; }

        public void setGon(boolean gon) { this.gon = gon; }

        public boolean isGon() { return gon; }

        /**
         * Zero signals that the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() { return 0; }

        /**
         * Writes the fields in the fixed layout that the Parcel constructor expects. The flags
         * argument is not consulted, so the output depends only on the field values.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeString accepts null and readString returns null for it, so unset string fields
            // come back as null after the round trip.
            dest.writeString(orderId);
            dest.writeString(orderStatus);
            dest.writeString(auctionId);
            dest.writeString(stockId);
            dest.writeString(itemType);
            dest.writeString(title);
            dest.writeString(images);
            dest.writeString(avatarPath);
            dest.writeString(username);
            dest.writeString(sellerId);
            dest.writeString(sellerName);
            dest.writeString(buyerId);
            dest.writeString(buyerName);
            dest.writeString(deliveryMethod);
            dest.writeString(goodType);
            dest.writeString(couponId);
            dest.writeDouble(price);
            dest.writeDouble(currentPrice);
            dest.writeDouble(buyoutPrice);
            dest.writeDouble(dealPrice);
            dest.writeDouble(freight);
            dest.writeDouble(discount);
            dest.writeDouble(discounts);
            dest.writeDouble(conditions);
            dest.writeLong(endTimestamp);
            dest.writeLong(biddingNumber);
            dest.writeInt(sales);
            dest.writeInt(amount);
            dest.writeInt(wanted);
            // A true check is stored as byte 1 and a false one as 0, which matches the != 0 test
            // on reading.
            dest.writeByte((byte) (check ? 1 : 0));
            dest.writeByte((byte) (gon ? 1 : 0));
        }

        /**
         * Parcelable requires this public static CREATOR. createFromParcel delegates to the
         * protected Parcel constructor, and newArray returns an array of the given size with every
         * slot null.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) { return new DataBean(in); }

            @Override
            public DataBean[] newArray(int size) { return new DataBean[size]; }
        };
    }
}
