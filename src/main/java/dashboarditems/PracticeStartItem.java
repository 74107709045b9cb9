package dashboarditems;

/** The "start practising" card: its title, its button text and whether practice is still locked. */
public class PracticeStartItem {
    public String title;
    public String ctaText;
    public boolean isLocked;

    public PracticeStartItem(String title, String ctaText, boolean isLocked) {
        this.title = title;
        this.ctaText = ctaText;
        this.isLocked = isLocked;
    }
}
