/*
 * Sorts a practice's questions into six lists, one per state, and reports each list's size as its
 * count. Every add call goes through move, which first strips the question from all six lists and
 * then appends it to the target. So while the lists are filled only through these calls, a
 * question sits in at most one list and the latest call decides its state.
 */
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

    /**
     * Counts are read live from the list sizes, so they always match the lists.
     */
    val correctQuestionCount: Int get() = correctQuestions.size
    val wrongQuestionCount: Int get() = wrongQuestions.size
    val partialCorrectQuestionCount: Int get() = partialCorrectQuestions.size
    val skippedQuestionCount: Int get() = skippedQuestions.size
    val seenQuestionCount: Int get() = seenQuestions.size
    val unSeenQuestionCount: Int get() = unSeenQuestions.size

    fun addCorrectQuestion(question: CytaNoQuestion) = move(question, correctQuestions)
    fun addWrongQuestion(question: CytaNoQuestion) = move(question, wrongQuestions)
    fun addPartialCorrectQuestion(question: CytaNoQuestion) = move(question, partialCorrectQuestions)
    fun addSkippedQuestion(question: CytaNoQuestion) = move(question, skippedQuestions)
    fun addSeenQuestion(question: CytaNoQuestion) = move(question, seenQuestions)
    fun addUnSeenQuestion(question: CytaNoQuestion) = move(question, unSeenQuestions)

    /** A question has one state: it leaves the list of its earlier state. */
    private fun move(question: CytaNoQuestion, to: ArrayList<CytaNoQuestion>) {
        // remove matches by equals and drops one entry from each list that holds the question. For
        // example, addSeenQuestion(q) followed by addCorrectQuestion(q) leaves seenQuestionCount
        // at 0 and correctQuestionCount at 1.
        listOf(correctQuestions, wrongQuestions, partialCorrectQuestions, skippedQuestions, seenQuestions, unSeenQuestions)
            .forEach { it.remove(question) }
        // Appending at the end keeps each list in the order its latest state changes were made.
        to.add(question)
    }
}
