/*
 * Records which target was removed and in what context: the exam and its category, the module, the
 * screen and the source. The seven strings are independent and unvalidated, and each reads back
 * exactly as last set, or null if it was never set.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class SelectedTargetRemovedEventAttributes {
    private String exam;
    private String examCategory;
    private String module;
    private String screen;
    /**
     * targetId and targetName are set separately, and nothing ensures they describe the same
     * target.
     */
    private String targetId;
    private String targetName;
    private String source;

    public String getExam() {
        return exam;
    }

    public void setExam(String exam) {
        this.exam = exam;
    }

    public String getExamCategory() {
        return examCategory;
    }

    public void setExamCategory(String examCategory) {
        this.examCategory = examCategory;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
