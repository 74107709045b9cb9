package app.exam.models;

/**
 * Same fields as ExamAddedEvent, so receivers tell add from remove by type alone.
 */
public class ExamRemovedEvent {
    private final String examId;
    private final String examName;
    private final String imgUrl;
    private final String superGroupId;

    public ExamRemovedEvent(String examId, String examName, String imgUrl, String superGroupId) {
        this.examId = examId;
        this.examName = examName;
        this.imgUrl = imgUrl;
        this.superGroupId = superGroupId;
    }

    public String getExamId() { return examId; }

    public String getExamName() { return examName; }

    public String getImgUrl() { return imgUrl; }

    public String getSuperGroupId() { return superGroupId; }
}
