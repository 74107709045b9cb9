/*
 * Holds the text values one click analytics event reports, each in a private String behind a plain
 * getter and setter. The first six fields are declared together at the top, and the last five are
 * each declared just above their own accessors. That placement has no effect on behaviour. Unset
 * fields read as null, and no value is validated or derived.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectScreenClickEventAttributes {
    private String clickText;
    /**
     * category describes the page clicked on and is stored apart from destinationPageCategory;
     * neither setter fills the other.
     */
    private String category;
    /**
     * Both URLs are plain strings, so they are neither parsed nor checked for form.
     */
    private String pageUrl;
    private String destinationUrl;
    private String destinationPageCategory;
    /**
     * Separate from screenLabel further down; each label has its own setter and can differ.
     */
    private String label;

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

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getDestinationUrl() {
        return destinationUrl;
    }

    public void setDestinationUrl(String destinationUrl) {
        this.destinationUrl = destinationUrl;
    }

    public String getDestinationPageCategory() {
        return destinationPageCategory;
    }

    public void setDestinationPageCategory(String destinationPageCategory) {
        this.destinationPageCategory = destinationPageCategory;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Fields from here on are declared next to their accessors but behave the same as those
     * declared at the top.
     */
    private String screen;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    private String screenLabel;

    public String getScreenLabel() {
        return screenLabel;
    }

    public void setScreenLabel(String screenLabel) {
        this.screenLabel = screenLabel;
    }

    /**
     * Separate from clickText: setting one does not change the other.
     */
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Free text; no fixed set of types is enforced.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Any string, or null, is accepted and returned unchanged.
     */
    private String actionName;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
