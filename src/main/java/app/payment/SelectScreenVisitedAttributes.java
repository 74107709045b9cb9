package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectScreenVisitedAttributes {
    private String screen;
    private String id;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
