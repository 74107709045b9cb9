package com.dornerio.tbapp.analytics.analytics_events.attributes

/** Attributes of a live-poll failure event, filled by the screen that sends it. */
class PrinoVexFailureAttributes @JvmOverloads constructor(var reason: String? = null, var error: String? = null) {
    var moduleId: String? = null
    var moduleTitle: String? = null
    var questionId: String? = null
    var questionType: String? = null

    /** A poll question's failure: where it happened, the error, and the module and question. */
    constructor(
        errorLocation: String?, errorMessage: String?, moduleId: String?, moduleTitle: String?,
        questionId: String?, questionType: String?
    ) : this(errorLocation, errorMessage) {
        this.moduleId = moduleId
        this.moduleTitle = moduleTitle
        this.questionId = questionId
        this.questionType = questionType
    }
}
