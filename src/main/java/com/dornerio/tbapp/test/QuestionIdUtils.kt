package com.dornerio.tbapp.test

import com.dornerio.tbapp.models.misc.TestQuestion

/** The id of the question at a pager position, or null when there is none there. */
object QuestionIdUtils {
    @JvmStatic
    fun getQuestionId(questions: List<TestQuestion>?, position: Int): String? = questions?.getOrNull(position)?._id
}
