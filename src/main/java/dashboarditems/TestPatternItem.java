package dashboarditems;

import java.util.ArrayList;

/** A row of test-pattern cards for the selected exam. */
public class TestPatternItem {
    public ArrayList<Object> patterns;

    public TestPatternItem(ArrayList<Object> patterns) {
        this.patterns = patterns;
    }
}
