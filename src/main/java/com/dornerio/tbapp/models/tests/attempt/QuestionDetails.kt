/*
 * Mutable per-question state: identity, type flags, responses, status, elapsed time, marks and
 * display content.
 */
package com.dornerio.tbapp.models.tests.attempt

class QuestionDetails {
    var isMCQ = false
    var questionId : String = ""
    var isNumerical = false
    var markedResponses: MutableList<String> = mutableListOf()
    var isAttempted = false
    var isBookmarked = false
    var isMAMCQ = false
    var elapsedTime : Long = 0
    var isComp : Boolean = false

    /**
     * The sole constructor takes no arguments, so properties start at defaults and are set
     * afterwards.
     */
    constructor()

    var questionIndex = 0
    var questionNumber = 0
    /**
     * Both marks stay null until assigned.
     */
    var posMarks: Float? = null
    var negMarks: Float? = null
    var sectionNumber = 0

    var questionValue = ""
    var questionData: MutableList<Any> = mutableListOf()
    var questionLang = ""
    var formattedCurrentQuestion = ""

}
