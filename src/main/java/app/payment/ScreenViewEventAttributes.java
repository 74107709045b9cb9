package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ScreenViewEventAttributes {
    private String screen;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }
}
