package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectScreenVisitAttributes {
    private String screen;
    private String eventLabel;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getEventLabel() {
        return eventLabel;
    }

    public void setEventLabel(String eventLabel) {
        this.eventLabel = eventLabel;
    }
}
