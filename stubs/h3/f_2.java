// Stand-in for Google Mobile Ads' ad size (the SDK at this API is not served):
// a width and height in dp.
package h3;

public class f_2 {
    /** 320x50 dp banner. */
    public static final f_2 h = new f_2(320, 50);
    /** 468x60 dp banner. */
    public static final f_2 i = new f_2(468, 60);

    public final int width;
    public final int height;

    public f_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
