/*
 * Declares question-view callbacks on top of BaseQuestionView: loading, submit and retry dialogs,
 * quiz finish, errors, tab changes, answers, pausing, question reports and teardown.
 */
package com.dornerio.tbapp.android.dailyquiz.attempt;

import com.dornerio.tbapp.base_question.BaseQuestionView;

interface DailyQuizAttemptQuestionView extends BaseQuestionView {
    void showLoading();

    void hideLoading();

    void showSubmitDialog();

    void showRetryDialog();

    void finishQuiz();

    void showError(String message);

    void onTabChanged(int i);

    void onAnswered(int i, String id, String[] response);

    void onDestroy();

    void showPauseScreen();

    void reportQuestion(int position);
}
