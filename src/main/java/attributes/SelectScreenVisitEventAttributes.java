package attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectScreenVisitEventAttributes {
    private String category;
    private String pageURL;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }
}
