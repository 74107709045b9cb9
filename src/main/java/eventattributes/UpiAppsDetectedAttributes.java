package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class UpiAppsDetectedAttributes {
    private int viewCount;
    private String appNames;

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getAppNames() {
        return appNames;
    }

    public void setAppNames(String appNames) {
        this.appNames = appNames;
    }
}
