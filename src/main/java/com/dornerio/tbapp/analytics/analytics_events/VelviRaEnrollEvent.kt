/*
 * Turns a CourseEnrollEventBuilder into a learn_course_enroll_now event with two different
 * payloads. The bundle, built once in init, carries seven string fields. getRawMap rebuilds a
 * larger nineteen-key map from the stored attributes on each call, and toMap, toMapCopy and
 * toMapAlt all return that map. The event is declared supported by FIREBASE, WEB_ENGAGE, BRANCH,
 * INTERCOM, FB and MIX_PANEL; any other service, or null, is rejected.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import com.dornerio.tbapp.analytics.Analytics

import app.payment.CourseEnrollEventBuilder

class VelviRaEnrollEvent(learnCourseEnrollNowEventAttributes: CourseEnrollEventBuilder) :
	AnalyticsEvent() {
	
	private var attributes: CourseEnrollEventBuilder = CourseEnrollEventBuilder()
	
	private var bundle: Bundle = Bundle()
	
	init {
		attributes = learnCourseEnrollNowEventAttributes
		val mBundle = Bundle()
		mBundle.run {
			putString("productID", learnCourseEnrollNowEventAttributes.productID)
			putString("target", learnCourseEnrollNowEventAttributes.target)
			putString("screen", learnCourseEnrollNowEventAttributes.screen)
			putString("clickText", learnCourseEnrollNowEventAttributes.clickText)
			putString("productType", learnCourseEnrollNowEventAttributes.productType)
			putString("productName", learnCourseEnrollNowEventAttributes.productName)
			// isCostAvailable is written with putString, so it is a string value here. This key
			// appears only in the bundle, never in the map.
			putString(
				"isCostAvailable",
				learnCourseEnrollNowEventAttributes.isCostAvailable
			)
		}
		bundle = mBundle
	}
	
	override fun getBundleForFB(): Bundle {
		return super.getBundleForFB()
	}

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return "learn_course_enroll_now"
    }

    override fun getRawMap(): HashMap<*, *> {
        // All three map methods read rawMap, so every call starts from a new empty map and earlier
        // results do not collect entries from later calls.
        map = HashMap()
        addToMap("productName", attributes.productName)
        addToMap("productID", attributes.productID)
        addToMap("productValue", attributes.productValue)
        addToMap("productType", attributes.productType)
        addToMap("productCost", attributes.productCost)
        addToMap("isFree", attributes.isFree)
        // The course start and end dates are among the keys that exist only in the map, as are
        // productValue, productCost, isFree, module and the target and group IDs. Services that
        // read the bundle do not receive them.
        addToMap("liveLearnCourseStartDate", attributes.liveLearnCourseStartDate)
        addToMap("liveLearnCourseEndDate", attributes.liveLearnCourseEndDate)
        addToMap("screen", attributes.screen)
        addToMap("productDuration", attributes.productDuration)
        addToMap("clickText", attributes.clickText)
        addToMap("module", attributes.module)
        addToMap("isLoggedIn", attributes.isLoggedIn)
        addToMap("target", attributes.target)
        addToMap("targetID", attributes.targetID)
        addToMap("targetGroup", attributes.targetGroup)
        addToMap("targetGroupID", attributes.targetGroupID)
        addToMap("superGroup", attributes.superGroup)
        addToMap("superGroupID", attributes.superGroupID)
        return map
    }

    override fun isSupportedBy(services: Analytics.ServicesName?): Boolean {
        return when (services) {
            // FIREBASE and WEB_ENGAGE share one branch; each of the separate branches below also
            // returns true.
            Analytics.ServicesName.FIREBASE,
            Analytics.ServicesName.WEB_ENGAGE -> true
            Analytics.ServicesName.BRANCH -> {
                true
            }
            Analytics.ServicesName.INTERCOM -> {
                true
            }
            Analytics.ServicesName.FB -> {
                true
            }
            Analytics.ServicesName.MIX_PANEL -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override fun toMap(): HashMap<String?, Any?> {
        return rawMap as HashMap<String?, Any?>
    }

    override fun toMapCopy(): HashMap<String?, Any?> {
        return rawMap as HashMap<String?, Any?>
    }

    override fun toMapAlt(): HashMap<String?, Any?> {
        return rawMap as HashMap<String?, Any?>
    }

    companion object
}
