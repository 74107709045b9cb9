/*
 * Mutable per-section record of question index bounds, duration, counts and attempted, bookmarked
 * and unattempted lists.
 */
package com.dornerio.tbapp.models.tests.attempt

class GenericSectionDetails {
    var sectionNumber = 0
    var name = ""
    var firstQuestionIndex = 0
    var lastVisitedQuestionIndex = 0
    var duration = 0
    var totalQuestions = 0
    var lastQuestionIndex = 0
    /**
     * No logic keeps these lists disjoint or matching totalQuestions.
     */
    var attemptedList: MutableList<String> = mutableListOf()
    var bookmarkedList: MutableList<String> = mutableListOf()
    var unattemptedList: MutableList<String> = mutableListOf()
}
