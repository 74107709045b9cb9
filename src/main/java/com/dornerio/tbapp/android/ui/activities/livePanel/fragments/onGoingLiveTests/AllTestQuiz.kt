package com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests

import androidx.annotation.Keep

/** The All/Tests/Quizzes chip row of the live panel; type is "tests", "quizzes" or "" for all. */
@Keep
data class AllTestQuiz(var type: String = "")
