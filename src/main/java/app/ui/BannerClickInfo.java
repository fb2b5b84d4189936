package app.ui;

/**
 * The record stored for a banner click: the clicker's IP address, the time of the click and the
 * click count so far.
 */
public class BannerClickInfo {
    public String ipAddress;
    public String timeStamp;
    public int clickCounts;

    public BannerClickInfo(String ipAddress, String timeStamp, int clickCounts) {
        this.ipAddress = ipAddress;
        this.timeStamp = timeStamp;
        this.clickCounts = clickCounts;
    }
}
