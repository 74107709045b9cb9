package dashboarditems;

/** A count row on home (how many items a section holds). */
public class CountItem {
    public int count;

    public CountItem(int count) {
        this.count = count;
    }
}
