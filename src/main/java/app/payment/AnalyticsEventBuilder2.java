package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class AnalyticsEventBuilder2 {
    private String action;
    private String name;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
