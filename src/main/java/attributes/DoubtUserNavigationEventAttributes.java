/*
 * Holds one navigation event's attributes: two strings (category and type) and two numbers (a view
 * count and a watch time). Each has a plain getter and setter.
 */
package attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class DoubtUserNavigationEventAttributes {
    private String category;
    private String type;
    /**
     * The two number fields default to 0 when unset, while the strings stay null.
     */
    private int viewCount;
    private long watchTime;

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

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }
}
