package payment;

/** Attributes of the test event sent when a test's promotion page loads, filled by that page. */
public class TestEventAttributes {
    private String testId;
    private String testName;
    private String type;
    private String fullAnalysis;

    public String getTestId() {
        return testId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFullAnalysis() {
        return fullAnalysis;
    }

    public void setFullAnalysis(String fullAnalysis) {
        this.fullAnalysis = fullAnalysis;
    }
}
