package dashboarditems;

import java.util.ArrayList;

/** Home's quick bar: its icons in the order they are drawn. */
public class QuickBarModel {
    public ArrayList<NavIconItem> navIcons = new ArrayList<>();
}
