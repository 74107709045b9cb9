/*
 * Describes a visit to a question's solution as "question_solution_visited" for both WEB_ENGAGE
 * and FIREBASE. The primary constructor stores the attributes and builds a Bundle, while
 * getUserParams rebuilds a separate param map with its own key names. For example, entityName
 * becomes testName, target becomes exam and label becomes attemptState. The secondary constructor
 * maps an AverageTimeEvent onto a new attributes object and delegates to the primary one, so both
 * paths produce the same Bundle and map layout.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import app.payment.QuestionSolutionVisitedAttributes
import events.AverageTimeEvent

class SolutionTabEvent(testQuestionSolutionVisitedEventAttributes: QuestionSolutionVisitedAttributes) :
    AnalyticsEvent() {
    /**
     * Replaced in init by the constructor argument; buildParamMap reads only this field.
     */
    private var attributes: QuestionSolutionVisitedAttributes = QuestionSolutionVisitedAttributes()
    private var bundle: Bundle = Bundle()
    private val eventName = "question_solution_visited"
    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun getUserParams(): HashMap<String?, Any?> {
        // Returns a map that buildParamMap builds anew on each call.
        return buildParamMap() as HashMap<String?, Any?>
    }

    override fun isForService(servicesName: Analytics.ServicesName?): Boolean {
        // Returns true only for WEB_ENGAGE or FIREBASE; a null or any other service gives false.
        return (servicesName == Analytics.ServicesName.WEB_ENGAGE || servicesName == Analytics.ServicesName.FIREBASE)
    }

    /**
     * The map carries isFree, isLive and category, which the Bundle omits, while type goes only
     * into the Bundle.
     */
    override fun buildParamMap(): HashMap<*, *>? {
        paramMap = HashMap()
        putParam("testName", attributes.entityName)
        putParam("testID", attributes.entityId)
        putParam("isFree", attributes.isFree)
        putParam("isLive", attributes.isLive)
        putParam("exam", attributes.target)
        putParam("language", attributes.language)
        putParam("category", attributes.category)
        putParam("screen", attributes.screen)
        putParam("watchTime", attributes.watchTime)
        putParam("duration", attributes.duration)
        putParam("questionID", attributes.questionId)
        putParam("subject", attributes.subject)
        putParam("attemptState", attributes.label)
        return paramMap
    }

    init {
        attributes = testQuestionSolutionVisitedEventAttributes
        bundle = Bundle().apply {
            putString("entityID", testQuestionSolutionVisitedEventAttributes.entityId)
            putString("screen", testQuestionSolutionVisitedEventAttributes.screen)
            putString(
                "entityName",
                testQuestionSolutionVisitedEventAttributes.entityName
            )
            putString("target", testQuestionSolutionVisitedEventAttributes.target)
            putString("type", testQuestionSolutionVisitedEventAttributes.type)
            putString("language", testQuestionSolutionVisitedEventAttributes.language)
            putString("label", testQuestionSolutionVisitedEventAttributes.label)
            putString(
                "questionID",
                testQuestionSolutionVisitedEventAttributes.questionId
            )
            putString("subject", testQuestionSolutionVisitedEventAttributes.subject)
            // watchTime and duration are stored as Long. Through the secondary constructor they
            // come from timeTaken and averageTime.
            putLong("watchTime", testQuestionSolutionVisitedEventAttributes.watchTime)
            putLong("duration", testQuestionSolutionVisitedEventAttributes.duration)
        }
    }

    /** A solution read on the re-attempt screen, with its question's average time. */
    constructor(event: AverageTimeEvent) : this(QuestionSolutionVisitedAttributes().apply {
        // Fields are copied name for name with these exceptions: testId becomes entityId, testName
        // becomes entityName, questionStatus becomes label, sectionName becomes subject, timeTaken
        // becomes watchTime and averageTime becomes duration.
        entityId = event.testId
        entityName = event.testName
        target = event.target
        type = event.type
        language = event.language
        label = event.questionStatus
        questionId = event.questionId
        subject = event.sectionName
        screen = event.screen
        category = event.category
        isFree = event.isFree
        isLive = event.isLive
        watchTime = event.timeTaken
        duration = event.averageTime
    })

    companion object
}
