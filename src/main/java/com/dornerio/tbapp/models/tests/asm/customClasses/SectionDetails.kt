/*
 * Mutable section state whose defaults are empty strings, zeros, false and empty lists, so a fresh
 * instance is blank until the attempt screen fills it.
 */
package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

import com.dornerio.tbapp.models.tests.asm.CompDetail

/** What the attempt screen keeps about one section while it runs. */
@Keep
class SectionDetails {
    var title: String = ""
    var totalQuestionsCount: Int = 0
    var instructions: String = ""
    var instructionsTime: Int = 0
    var sectionTime: Int = 0
    /**
     * containsCompSize is stored on its own; nothing here keeps it equal to compDetails.size.
     */
    var containsCompSize: Int = 0
    var compDetails: MutableList<CompDetail> = mutableListOf()
    var asmInformationOrdering: Boolean = false
    var isSinglePageCompAdded: Boolean = false
    var questionId: String = ""
    var questionsFetchedCount: Int = 0
    /**
     * These three lists are independent; nothing in this class stops one entry appearing in more
     * than one.
     */
    var questionsAttemptedList: MutableList<String> = mutableListOf()
    var markedQuestionsList: MutableList<String> = mutableListOf()
    var markedAndAttemptedQuestionList: MutableList<String> = mutableListOf()
}
