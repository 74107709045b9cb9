package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class StoryLoadFailedAttributes {
    private String screen;
    private String error;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
