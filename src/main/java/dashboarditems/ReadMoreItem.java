package dashboarditems;

/** The link row closing a home section: its text and the action a tap runs ("goto_articles", "goto_doubts"). */
public class ReadMoreItem {
    public String text;
    public String action;

    public ReadMoreItem(String text, String action) {
        this.text = text;
        this.action = action;
    }
}
