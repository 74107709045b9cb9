/*
 * Holds the attributes of one share event for a PDF: test availability, test id, PDF name, target
 * title, screen, language and resource id. Each has a plain getter and setter. Unset strings stay
 * null and testAvailable stays 0.
 */
package attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PypShareEventAttributes {
    /**
     * Same integer test-availability field as the loading and download events, defaulting to 0.
     */
    private int testAvailable;
    private String testId;
    private String pdfName;
    private String targetTitle;
    private String screen;
    private String language;
    private String resourceId;

    public int getTestAvailable() {
        return testAvailable;
    }

    public void setTestAvailable(int testAvailable) {
        this.testAvailable = testAvailable;
    }

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}
