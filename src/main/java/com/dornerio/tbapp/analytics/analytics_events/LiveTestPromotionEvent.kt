/*
 * Copies MiniAnalysisAttributes into one map at construction and sends it under the name the
 * attributes carry. Null strings become "", so every one of the seven keys is always present.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import com.dornerio.tbapp.analytics.Analytics
import payment.MiniAnalysisAttributes

/** The promotion page after a test or quiz was shown: which test, its marks, type, target and tags. */
class LiveTestPromotionEvent(private val attributes: MiniAnalysisAttributes) : AnalyticsEvent() {

    /**
     * Tags are joined with commas, so ["a","b"] becomes "a,b". marks is stored as given.
     */
    private val values = hashMapOf<String, Any>(
        "testID" to (attributes.testId ?: ""), "testName" to (attributes.testName ?: ""),
        "marks" to attributes.marks, "type" to (attributes.type ?: ""),
        "targetName" to (attributes.targetName ?: ""), "tags" to attributes.tags.joinToString(","),
        "screen" to (attributes.screenName ?: "")
    )

    /**
     * A null eventName yields "", not a default name.
     */
    override fun getEventName(): String = attributes.eventName ?: ""

    override fun getBundle(): Bundle = toBundle(values)

    /**
     * Returns the stored map itself, so any change a caller makes persists into later calls.
     */
    override fun getMap(): HashMap<String, Any> = values

    override fun isEnabledFor(name: Analytics.ServicesName?): Boolean =
        name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE
}
