package dashboarditems;

/** The student's overall progress in the selected exam, in percent. */
public class OverallProgressItem {
    public int progress;

    public OverallProgressItem(int progress) {
        this.progress = progress;
    }
}
