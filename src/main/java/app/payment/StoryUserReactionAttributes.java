package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class StoryUserReactionAttributes {
    private String screen;
    private String category;
    private String type;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
