/*
 * Declares the display calls of the quiz-attempt screen: test info, title, questions and the
 * current index, selected options, answer correctness, a timer, the submitting and result screens,
 * closing, and toggles for progress and navigation. It extends BaseQuestionPresenter bound to
 * DailyQuizAttemptQuestionView.
 */
package com.dornerio.tbapp.android.dailyquiz.attempt;

import com.dornerio.tbapp.base_question.BaseQuestionPresenter;
import com.dornerio.tbapp.models.misc.TestQuestion;
import com.dornerio.tbapp.models.misc.TestResponse;
import com.dornerio.tbapp.models.misc.TestToTake;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

interface DailyQuizAttemptPresenter extends BaseQuestionPresenter<DailyQuizAttemptQuestionView> {
    void showTestInfo(String title, String subtitle, Date date, String info);

    void setProgressVisible(boolean visible);

    void showTitle(String title);

    void showSelectedOptions(ArrayList<String> options);

    void showQuestions(int questionNo, ArrayList<TestQuestion> questions, Map<String, TestResponse> responses);

    void showQuestionIndex(int index);

    void showSubmitting();

    void showResultScreen();

    void close();

    void hideResultScreen();

    void showTestToTake(TestToTake testToTake);

    void showAnswerState(String id, String answer, boolean isCorrect);

    /**
     * The time arrives already split into minutes and seconds, together with a label.
     */
    void showTimer(int minute, int second, String label);

    void setNavigationEnabled(boolean enable);
}
