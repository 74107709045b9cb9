/*
 * Holds the attributes of one PDF-loading event: test availability, test id, resource id, PDF
 * name, language, source and target title. Each has a plain getter and setter. Strings stay null
 * until set, and testAvailable stays 0.
 */
package attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PypPdfLoadingAttributes {
    /**
     * An integer rather than a boolean; its default of 0 is what gets sent when the screen never
     * sets it.
     */
    private int testAvailable;
    private String testId;
    private String resourceId;
    private String pdfName;
    private String language;
    private String source;
    private String targetTitle;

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

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }
}
