package dashboarditems;

/** One icon of home's quick bar: the view it is drawn in, its badge count and whether the badge is highlighted. */
public class NavIconItem {
    private final int viewId;
    private int count;
    private boolean highlighted;

    public NavIconItem(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
}
