// Stand-in for the RongCloud chatroom demo module (cn.rongcloud.chatroomdemo): never published; one local demo user, no chat room.
package cn.rongcloud.chatroomdemo.ui.danmu;

public class DanmuEntity {
    private final String userName;
    private final String price;

    public DanmuEntity(String userName, String price) {
        this.userName = userName;
        this.price = price;
    }

    public String getUserName() {
        return userName;
    }

    public String getPrice() {
        return price;
    }
}
