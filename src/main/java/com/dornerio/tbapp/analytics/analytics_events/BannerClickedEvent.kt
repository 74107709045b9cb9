/*
 * Builds the banner_clicked analytics event from a BannerClickedAttributes value and sends it to
 * the WebEngage, Branch, Mixpanel and FB services as a parameter map. The constructor argument
 * replaces the default attributes in init. getParams and getTypedParams both rebuild the map
 * through buildParams on every call, so each caller gets a map built from the stored attributes.
 * The Firebase bundle comes from the base class unchanged.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle

import app.payment.BannerClickedAttributes
import com.dornerio.tbapp.analytics.Analytics

class BannerClickedEvent(bannerClickedEventAttributes: BannerClickedAttributes) : AnalyticsEvent() {

    private var attributes = BannerClickedAttributes()

    override fun getFirebaseBundle(): Bundle? {
        return super.getFirebaseBundle()
    }

    override fun getTypedParams(): HashMap<String, Any>? {
       return buildParams() as HashMap<String, Any>
    }

    override fun getParams(): HashMap<String, Any>? {
        return buildParams() as HashMap<String, Any>
    }

    override fun buildParams(): HashMap<*,*>? {
        // Starts from an empty paramMap on each call, so entries from an earlier build are not
        // carried into this one.
        this.paramMap = HashMap()

        addParam("currentUserTarget",attributes.currentUserTarget())
        addParam("target",attributes.target())
        addParam("targetID",attributes.targetId())
        addParam("bannerName",attributes.bannerName())
        addParam("bannerURL",attributes.bannerUrl())
        addParam("bannerDeepLink",attributes.bannerDeepLink())
        addParam("bannerStartDate",attributes.bannerStartDate())
        addParam("bannerEndDate",attributes.bannerEndDate())
        addParam("productID",attributes.productId())
        addParam("screen",attributes.screen())
        addParam("module",attributes.module())


        return paramMap
    }

    override fun getEventName(): String {
        return "banner_clicked"
    }

    /**
     * Only the four services listed receive this event; null, Firebase or any other ServicesName
     * falls through to false.
     */
    override fun isServiceEnabled(servicesName: Analytics.ServicesName?): Boolean {
        return when(servicesName) {
            Analytics.ServicesName.WEB_ENGAGE -> true
            Analytics.ServicesName.BRANCH -> true
            Analytics.ServicesName.MIX_PANEL -> true
            Analytics.ServicesName.FB -> true
            else -> false
        }
    }

    /**
     * Runs after the property initializer above, so the default BannerClickedAttributes is
     * replaced by the caller's before any getter can read it.
     */
    init {
        attributes = bannerClickedEventAttributes
    }

    companion object
}
