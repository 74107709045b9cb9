package attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class GlobalMasterclassExploredAttributes {
    private String category;
    private String clickText;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getClickText() {
        return clickText;
    }

    public void setClickText(String clickText) {
        this.clickText = clickText;
    }
}
