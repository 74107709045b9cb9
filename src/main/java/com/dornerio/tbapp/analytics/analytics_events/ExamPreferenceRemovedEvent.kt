/*
 * Records removal of an exam preference as a key-value map of exam, exam category, module and
 * screen, sent to WEB_ENGAGE, BRANCH, MIX_PANEL and FB. The attributes are held by reference and
 * read each time the map is built. As a result, getParamsMap and getEventMap each rebuild the
 * inherited map field from scratch and return the same contents.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import app.payment.SelectedTargetRemovedEventAttributes
import com.dornerio.tbapp.analytics.Analytics

class ExamPreferenceRemovedEvent(selectedTargetRemovedEventAttributes: SelectedTargetRemovedEventAttributes) : AnalyticsEvent() {

    private var attributes: SelectedTargetRemovedEventAttributes = SelectedTargetRemovedEventAttributes()

    init {
        this.attributes = selectedTargetRemovedEventAttributes
    }

    override fun getBaseBundle(): Bundle? {
        return super.getBaseBundle()
    }

    override fun getEventName(): String {
        return "exam_preference_removed"
    }

    override fun getParamsMap(): HashMap<String, Any> {
        return buildEventMap() as HashMap<String, Any>
    }

    override fun getEventMap(): HashMap<String, Any> {
        return buildEventMap() as HashMap<String, Any>
    }

    override fun buildEventMap(): HashMap<*, *>? {
        // Replacing the inherited map field before the addToMap calls starts each build empty, so
        // entries from an earlier call do not carry over.
        map = HashMap<String, Any>()

        addToMap("exam", attributes.exam)
        addToMap("examCategory", attributes.examCategory)
        addToMap("module", attributes.module)
        addToMap("screen", attributes.screen)

        return map
    }

    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {

        // FIREBASE is not listed, so it falls to else and gets false, as does null.
        when (servicesName) {

            Analytics.ServicesName.WEB_ENGAGE -> return true
            Analytics.ServicesName.BRANCH -> return true
            Analytics.ServicesName.MIX_PANEL -> return true
            Analytics.ServicesName.FB -> return true
            else -> return false

        }
    }
}
