package eventattributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PdfDownloadEventAttributes {
    private String pdfName;
    private String wasViewerOpened;

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    public String getWasViewerOpened() {
        return wasViewerOpened;
    }

    public void setWasViewerOpened(String wasViewerOpened) {
        this.wasViewerOpened = wasViewerOpened;
    }
}
