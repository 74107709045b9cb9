/*
 * Turns click data into a Firebase user_click Bundle built once in init. The primary constructor
 * takes SelectScreenClickEventAttributes directly. The two secondary constructors first map a
 * payment-screen event or a course click onto a new attributes object and then delegate to it, so
 * every path ends in the same bundle code.
 */
package com.dornerio.tbapp.analytics.analytics_events

import android.os.Bundle
import eventattributes.SelectScreenClickEventAttributes
import com.dornerio.tbapp.analytics.Analytics

/*

This is implementation of SelectScreenClickEvent for firebase.

 */

class SelectScreenClickEvent(selectScreenClickEventAttributes: SelectScreenClickEventAttributes): AnalyticsEvent() {
    private var bundle: Bundle = Bundle()
    private val eventName = "user_click"
    init {
        SelectScreenClickEventAttributes().apply {
            bundle = Bundle().apply {
                selectScreenClickEventAttributes.apply {
                    putString("clickText", clickText)
                    putString("category", category)
                    putString("pageURL", pageUrl)
                    putString("destinationURL", destinationUrl)
                    putString("destinationPageCategory", destinationPageCategory)
                    // The label key is written only when label is not equal to the empty string; a
                    // null label does not match that test and is still written.
                    if(label != ""){
                        putString("label", label)
                    }
                }
            }
        }
    }

    /** A click described by a screen's event attributes: the page is the screen it happened on. */
    constructor(event: app.payment.AnalyticsEvent) : this(SelectScreenClickEventAttributes().apply {
        clickText = event.clickText ?: event.buttonName
        // Each Elvis chain takes the first non-null source; for example, with category and
        // globalCategory both null, sectionName becomes the category. destinationUrl and
        // destinationPageCategory are not set on this path, so they keep whatever a new attributes
        // object starts with.
        category = event.category ?: event.globalCategory ?: event.sectionName
        label = event.label ?: event.globalLabel ?: event.itemId ?: event.clickedItem
        pageUrl = event.screenName
    })

    /** A course entity clicked: its click text and type, on the screen it happened on. */
    constructor(attributes: eventattributes.SelectClickEventAttributes) : this(SelectScreenClickEventAttributes().apply {
        clickText = attributes.clickText
        // clickType fills category and clickId fills label. As in the other secondary constructor,
        // the destination fields are left unset.
        category = attributes.clickType
        label = attributes.clickId
        pageUrl = attributes.screenId
    })

    override fun getBundle(): Bundle {
        return bundle
    }

    override fun getEventName(): String {
        return eventName
    }

    /**
     * True only for FIREBASE, and false for null or any other name.
     */
    override fun isEnabledFor(name: Analytics.ServicesName?) = name == Analytics.ServicesName.FIREBASE

    companion object
}
