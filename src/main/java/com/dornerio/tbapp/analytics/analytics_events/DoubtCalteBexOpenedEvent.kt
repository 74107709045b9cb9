/*
 * Builds the Bundle for doubt_similar_doubts_opened from DoubtSimilarDoubtsOpenedAttributes. It
 * writes four type and count keys, and three more when the attributes are of the
 * SimilarDoubtsOpenedAttributes kind; the bundle is fixed at construction and only Firebase is
 * enabled.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import eventattributes.DoubtSimilarDoubtsOpenedAttributes
import com.dornerio.tbapp.analytics.Analytics

class DoubtCalteBexOpenedEvent(attributes: DoubtSimilarDoubtsOpenedAttributes): AnalyticsEvent() {

    private var bundle: Bundle = Bundle()
    private val eventName = "doubt_similar_doubts_opened"

    init {
        DoubtSimilarDoubtsOpenedAttributes().apply {
            bundle = Bundle().apply {
                attributes.apply {
                    putString("type", type)
                    putString("totalCalteBex", totalCalteBex)
                    putString("similarQuestionsCount", similarQuestionsCount)
                    putString("solvedDoubtsCount", solvedDoubtsCount)
                    // Inside the innermost apply, this is the constructor's attributes object, and
                    // the type check smart-casts it so the subtype's similarDoubtCount, openCount
                    // and doubtId can be read. For any other attributes object the bundle holds
                    // just the four keys above.
                    if (this is attributes.SimilarDoubtsOpenedAttributes) {
                        putString("similarDoubtCount", similarDoubtCount)
                        putString("openCount", openCount)
                        putString("doubtId", doubtId)
                    }
                }
            }
        }
    }

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean {
        return when (name) {
            Analytics.ServicesName.FIREBASE -> true
            else -> {
                false
            }
        }
    }

    companion object
}
