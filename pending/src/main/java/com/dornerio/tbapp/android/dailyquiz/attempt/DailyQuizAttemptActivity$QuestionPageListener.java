/*
 * Forwards each page selection to the activity's question view as onTabChanged with the same
 * position, after the base listener's own handling.
 */
package com.dornerio.tbapp.android.dailyquiz.attempt;

import com.dornerio.tbapp.customviews.RecyclableTabs;

class DailyQuizAttemptActivity$QuestionPageListener extends RecyclableTabs.PageChangeListener {
    final DailyQuizAttemptActivity activity;

    DailyQuizAttemptActivity$QuestionPageListener(DailyQuizAttemptActivity dailyQuizAttemptActivity, RecyclableTabs recyclableTabs) {
        // The qualified super call supplies the enclosing RecyclableTabs instance that the inner
        // base class needs.
        recyclableTabs.super();
        this.activity = dailyQuizAttemptActivity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        this.activity.questionView.onTabChanged(position);
    }
}
