package app.exam.models;

/**
 * An exam the user picked during onboarding (posted on the EventBus). Java, so the posters'
 * nullable values pass through as platform types.
 */
public class ExamAddedEvent {
    private final String examId;
    private final String examName;
    private final String imgUrl;
    private final String superGroupId;

    public ExamAddedEvent(String examId, String examName, String imgUrl, String superGroupId) {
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
