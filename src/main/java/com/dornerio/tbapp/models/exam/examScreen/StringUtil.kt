package com.dornerio.tbapp.models.exam.examScreen

import com.dornerio.tbapp.resource_module.R

/**
 * The ask-a-doubt screen also serves the exam screen, where a doubt is a query about the exam and
 * is posted straight away. This picks the exam-screen wording for those strings.
 */
object StringUtil {
    @JvmStatic
    fun stringSwitcher(resId: Int, isExamScreen: Boolean): Int {
        if (!isExamScreen) return resId
        return when (resId) {
            R.string.next -> R.string.exam_query_post
            R.string.ask_a_doubt -> R.string.ask_a_query
            R.string.doubt_posted_success -> R.string.query_posted_success
            R.string.doubt_could_not_be_posted -> R.string.query_could_not_be_posted
            else -> resId
        }
    }
}
