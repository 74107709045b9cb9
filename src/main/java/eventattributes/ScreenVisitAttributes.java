/*
 * Holds three text values describing one screen visit, each behind a plain getter and setter, with
 * null for any that are unset.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ScreenVisitAttributes {
    private String screen;
    private String screenDetail;
    /**
     * The path is plain text and is not split or checked against screen or screenDetail.
     */
    private String screenPath;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getScreenDetail() {
        return screenDetail;
    }

    public void setScreenDetail(String screenDetail) {
        this.screenDetail = screenDetail;
    }

    public String getScreenPath() {
        return screenPath;
    }

    public void setScreenPath(String screenPath) {
        this.screenPath = screenPath;
    }
}
