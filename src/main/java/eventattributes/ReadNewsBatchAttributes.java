/*
 * Holds the same four text values as ReadNewsAttributes plus a title, but as a separate class with
 * no shared base type, so values must be set on each type separately.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ReadNewsBatchAttributes {
    private String showFrom;
    private String title;
    private String language;
    private String screen;
    /**
     * A count kept as text; no numeric check or conversion happens here.
     */
    private String viewCount;

    public String getShowFrom() {
        return showFrom;
    }

    public void setShowFrom(String showFrom) {
        this.showFrom = showFrom;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
