/*
 * Holds the attributes of one analytics event: seven text fields that read null until set, and one
 * float score.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ChallengeAFriendClickedAttributes {
    private String entityId;
    private String screen;
    private String entityName;
    /**
     * target and type are free text; no set of allowed values is checked.
     */
    private String target;
    private String type;
    /**
     * A primitive float starts at 0.0, so an unset score and a score of zero look the same to
     * getMarks. A float keeps about seven significant digits, so a value such as 0.1f is stored as
     * the nearest float, not exactly one tenth.
     */
    private float marks;
    private String category;
    private String medium;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getMarks() {
        return marks;
    }

    public void setMarks(float marks) {
        this.marks = marks;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }
}
