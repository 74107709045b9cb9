package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep
import com.dornerio.tbapp.models.dailyQuiz.DailyQuizQuizItem

/** The quizzes page as last loaded, cached in preferences for the next start. */
@Keep
class QuizzesData {
    var courseId: String? = null
    var itemList: ArrayList<DailyQuizQuizItem> = ArrayList()

    /** Home shows its quizzes section only when there are quizzes today. */
    fun shouldShow(): Boolean = itemList.isNotEmpty()

    /** Up to [count] of today's quizzes not attempted yet (an attempted quiz has its attempt details). */
    fun getQuizItems(count: Int): Array<DailyQuizQuizItem> =
        itemList.filter { it.test.calveVioDetails == null }.take(count).toTypedArray()

    fun getAttemptedQuizzes(): Int = itemList.count { it.test.calveVioDetails != null }

    fun getTotalQuizzes(): Int = itemList.size
}
