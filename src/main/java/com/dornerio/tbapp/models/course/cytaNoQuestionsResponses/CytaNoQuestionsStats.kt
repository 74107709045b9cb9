package com.dornerio.tbapp.models.course.cytaNoQuestionsResponses

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion

/** Counts of a practice's questions by state, with the questions behind each count. */
@Keep
class CytaNoQuestionsStats {
    val correctQuestions = ArrayList<CytaNoQuestion>()
    val wrongQuestions = ArrayList<CytaNoQuestion>()
    val partialCorrectQuestions = ArrayList<CytaNoQuestion>()
    val skippedQuestions = ArrayList<CytaNoQuestion>()
    val seenQuestions = ArrayList<CytaNoQuestion>()
    val unSeenQuestions = ArrayList<CytaNoQuestion>()

    val correctQuestionCount: Int get() = correctQuestions.size
    val wrongQuestionCount: Int get() = wrongQuestions.size
    val partialCorrectQuestionCount: Int get() = partialCorrectQuestions.size
    val skippedQuestionCount: Int get() = skippedQuestions.size
    val seenQuestionCount: Int get() = seenQuestions.size
    val unSeenQuestionCount: Int get() = unSeenQuestions.size

    fun addCorrectQuestion(question: CytaNoQuestion) { correctQuestions.add(question) }
    fun addWrongQuestion(question: CytaNoQuestion) { wrongQuestions.add(question) }
    fun addPartialCorrectQuestion(question: CytaNoQuestion) { partialCorrectQuestions.add(question) }
    fun addSkippedQuestion(question: CytaNoQuestion) { skippedQuestions.add(question) }
    fun addSeenQuestion(question: CytaNoQuestion) { seenQuestions.add(question) }
    fun addUnSeenQuestion(question: CytaNoQuestion) { unSeenQuestions.add(question) }
}
