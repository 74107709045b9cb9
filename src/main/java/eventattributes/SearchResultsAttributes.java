/*
 * Holds four text values for one search-results analytics event, each behind a plain getter and
 * setter. Unset fields read as null.
 */
package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SearchResultsAttributes {
    /**
     * A single String, so several excluded types must be joined by the caller; this class never
     * splits the value.
     */
    private String excludedTypes;
    private String courseSelectVia;
    private String searchQuery;
    /**
     * A count stored as text, so it is neither parsed nor checked for being non-negative.
     */
    private String resultCount;

    public String getExcludedTypes() {
        return excludedTypes;
    }

    public void setExcludedTypes(String excludedTypes) {
        this.excludedTypes = excludedTypes;
    }

    public String getCourseSelectVia() {
        return courseSelectVia;
    }

    public void setCourseSelectVia(String courseSelectVia) {
        this.courseSelectVia = courseSelectVia;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public String getResultCount() {
        return resultCount;
    }

    public void setResultCount(String resultCount) {
        this.resultCount = resultCount;
    }
}
