/*
 * Holds the attributes of one PDF-download event: the screen, the entity's id and name, the
 * language, a label, the target, the PDF's id and an integer test-availability value. Each has a
 * plain getter and setter. Strings stay null until set.
 */
package attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PypPdfDownloadedEventAttributes {
    private String screen;
    private String entityId;
    private String entityName;
    private String language;
    /**
     * An int, not a boolean; it defaults to 0 when never set.
     */
    private int testAvailable;
    private String label;
    private String target;
    /**
     * Kept apart from entityId, so both the entity and the PDF's own id are reported.
     */
    private String pdfId;

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getTestAvailable() {
        return testAvailable;
    }

    public void setTestAvailable(int testAvailable) {
        this.testAvailable = testAvailable;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPdfId() {
        return pdfId;
    }

    public void setPdfId(String pdfId) {
        this.pdfId = pdfId;
    }
}
