/*
 * Supplies the quiz-attempt flow with its data for one attempt. The test, its state, saved
 * responses and test-to-take data come back through ResponseListener callbacks. Saves, reports,
 * drafts and submission are forwarded to a TestDataManager built for the test, lesson and batch
 * ids. The Context is held only through a WeakReference, so each call passes context.get(), which
 * may be null once the context is collected. The course id given to the data manager is the
 * referrer passed to the constructor.
 */
package com.dornerio.tbapp.android.dailyquiz.attempt;

import android.content.Context;
import android.text.TextUtils;

import com.dornerio.tbapp.models.misc.LoadingInterface;
import com.dornerio.tbapp.models.misc.Test;
import com.dornerio.tbapp.models.misc.TestResponse;
import com.dornerio.tbapp.models.misc.TestState;
import com.dornerio.tbapp.models.misc.TestToTake;
import com.dornerio.tbapp.models.misc.Tests;
import com.dornerio.tbapp.prefs.MySharedPreferences;
import com.dornerio.tbapp.volley.TestsFetcher;

import testdata.ResponseListener;
import testdata.TestDataManager;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

class DailyQuizAttemptRepository {
    private final TestDataManager dataManager;
    private final String testId;
    private WeakReference<Context> context;
    private boolean isEnglish;
    private boolean retry;
    private Date startDate;
    private String examName;
    private String title;
    private String referrer;
    private String courseId;
    private Test test;
    /**
     * The constructor always replaces the "" default with its own argument; saveDraft does nothing
     * while extraId is null or empty.
     */
    private String extraId = "";
    private String attemptId;
    private String lessonId;
    private String batchId;

    public DailyQuizAttemptRepository(Context context, String testId, String examName, Test test, boolean retry,
                                      Date startDate, String title, String referrer, String extraId, String attemptId,
                                      String lessonId, String batchId) {
        this.context = new WeakReference<>(context);
        dataManager = new TestDataManager(testId, lessonId, batchId);
        this.testId = testId;
        // A null or empty examName falls back to the selected exam stored in preferences.
        this.examName = TextUtils.isEmpty(examName) ? MySharedPreferences.getSelectedExam() : examName;
        this.test = test;
        // Read once at construction, so this instance does not see a later language change.
        this.isEnglish = MySharedPreferences.getPrefLanguage().equals("English");
        this.retry = retry;
        this.startDate = startDate;
        this.title = title;
        // courseId keeps the constructor's referrer; setReferrer later changes only the referrer
        // field.
        this.courseId = referrer;
        this.extraId = extraId;
        this.attemptId = attemptId;
        this.lessonId = lessonId;
        this.batchId = batchId;
        setReferrer(referrer);
    }

    public String getReferrer() {
        return referrer;
    }

    public String getExamName() {
        return examName;
    }

    /**
     * Prefers the test's end date, then the given startDate, then the current time. A non-null
     * test wins, and its getEndDate result is returned as is.
     */
    public Date getStartDate() {
        if (test != null) {
            return test.getEndDate();
        }
        if (startDate != null) {
            return startDate;
        }
        return new Date();
    }

    public boolean isEnglish() {
        return isEnglish;
    }

    public void fetchTestToTake(ResponseListener<TestToTake> listener) {
        dataManager.getTestToTake(context.get(), courseId, attemptId, listener);
    }

    public void loadTest(final ResponseListener<Test> listener) {
        // A test that already has its category is returned synchronously with no fetch. A test
        // without a categoryObject is fetched again by id and exam name.
        if (test != null && test.categoryObject != null) {
            listener.onSuccess(test);
            return;
        }

        TestsFetcher testsFetcher = new TestsFetcher();
        testsFetcher.fetchTests(context.get(), testId, examName, new ResponseListener<Tests>() {
            @Override
            public void onError(int errorCode, String errorResponse) {
                listener.onError(errorCode, errorResponse);
            }

            @Override
            public void onSuccess(Tests response) {
                // A response with no quizzes reports an error to the listener.
                if (response.quizzes == null) {
                    listener.onError(0, "Quiz not found");
                    return;
                }
                // Every quiz whose id matches calls onSuccess, so duplicate ids call it more than
                // once. If nothing matches, onError is called.
                boolean found = false;
                for (Test test : response.quizzes) {
                    if (test.id.equals(testId)) {
                        // The category is resolved from the same response before the test goes to
                        // the listener. this.test is not updated, so a later loadTest fetches
                        // again unless the constructor's test already had a category.
                        test.categoryObject = response.getCategory(test.category);
                        found = true;
                        listener.onSuccess(test);
                    }
                }
                if (!found) {
                    listener.onError(0, "Quiz not found");
                }
            }
        });
    }

    public String getTestId() {
        return testId;
    }

    /**
     * The title falls back from the test's title, to the given title, to "".
     */
    public String getTitle() {
        if (test != null) {
            return test.title;
        }
        if (title != null) {
            return title;
        }
        return "";
    }

    public void loadResponses(ResponseListener<HashMap<String, TestResponse>> callback) {
        dataManager.getResponses(context.get(), attemptId, callback);
    }

    public void loadTestState(ResponseListener<TestState> listener) {
        dataManager.getTestState(context.get(), courseId, attemptId, listener);
    }

    public boolean isRetry() {
        return retry;
    }

    /**
     * Forwards the index, question id, response and time taken, together with this attempt's id.
     */
    public void saveResponse(int index, String id, TestResponse response, int timeTaken) {
        dataManager.saveResponse(context.get(), 0, index, id, response, LoadingInterface.DUMMY, timeTaken, attemptId);
    }

    public void saveDraft() {
        // Exam name, test id and extra id must all be non-empty; with an extraId of "", nothing is
        // saved.
        if (getExamName() == null || getExamName().isEmpty()) return;
        if (testId == null || testId.isEmpty()) return;
        if (extraId == null || extraId.isEmpty()) return;

        dataManager.saveDraft(context.get(), testId, extraId);
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public void submitQuiz(String id, TestResponse response, int timeTaken) {
        // The submission passes the course, batch, lesson and attempt ids fixed at construction.
        dataManager.submitTest(context.get(), LoadingInterface.DUMMY, id, response, timeTaken, "", 0, 0, true, courseId, batchId, lessonId, attemptId);
    }

    public void reportResponse(int i, String questionId, TestResponse responseBody, int timeTaken) {
        dataManager.reportResponse(context.get(), 0, i, questionId, responseBody, timeTaken, attemptId);
    }
}
