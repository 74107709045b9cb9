/*
 * Holds a screen name and two counts with plain accessors and no checks.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class NotificationReceivedEventAttributes {
    /**
     * viewCount is an int starting at 0, while unseenCount is a String starting at null, so the
     * two counts are neither stored nor defaulted alike.
     */
    private int viewCount;
    private String screen;
    private String unseenCount;

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getUnseenCount() {
        return unseenCount;
    }

    public void setUnseenCount(String unseenCount) {
        this.unseenCount = unseenCount;
    }
}
