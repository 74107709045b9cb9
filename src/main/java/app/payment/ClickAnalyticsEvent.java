/*
 * Holds four text attributes of one click event, the clicked text, a category, a label and an
 * action; each setter stores its value unchanged and each getter returns it, null until set.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ClickAnalyticsEvent {
    private String clickText;
    private String category;
    private String label;
    private String action;

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
