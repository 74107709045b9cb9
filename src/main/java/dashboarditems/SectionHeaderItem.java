package dashboarditems;

import android.view.View;

/** A home section's header: its title and an optional action link ("view all") with its click. */
public class SectionHeaderItem {
    public String title;
    public String actionText;
    public View.OnClickListener clickListener;

    public SectionHeaderItem(String title) {
        this.title = title;
    }

    public SectionHeaderItem(String title, String actionText, View.OnClickListener clickListener) {
        this.title = title;
        this.actionText = actionText;
        this.clickListener = clickListener;
    }
}
