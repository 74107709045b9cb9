package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class MasterclassPageAttributes {
    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
