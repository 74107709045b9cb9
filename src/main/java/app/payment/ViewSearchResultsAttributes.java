/*
 * A mutable holder of the attributes of one search-results view, each with a plain getter and
 * setter and no checks.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ViewSearchResultsAttributes {
    private String searchTerm;
    private String screen;
    /**
     * A plain int, so an unset count reads as 0 rather than null, unlike the string fields.
     */
    private int viewCount;
    private String emptyCategory;

    public String getSearchTerm() {
        return searchTerm;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getEmptyCategory() {
        return emptyCategory;
    }

    public void setEmptyCategory(String emptyCategory) {
        this.emptyCategory = emptyCategory;
    }
}
