/*
 * Holds four string attributes for an exam-preference event: the exam, its category, a module and
 * the screen. Each has a plain getter and setter.
 */
package app.payment;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class ExamPreferenceAttributes {
    private String exam;
    /**
     * exam and examCategory are independent; nothing checks that the category matches the exam.
     */
    private String examCategory;
    private String module;
    private String screen;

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
}
