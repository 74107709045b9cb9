/*
 * Holds one PurchasedEventAttributes and exposes it under purchased_attributes: getBundle and
 * getMap each run fieldsOf on it at call time, and isEnabledFor admits two services.
 */
package com.dornerio.tbapp.analytics.analytics_events;

import android.os.Bundle;

import com.dornerio.tbapp.analytics.Analytics;
import com.dornerio.tbapp.analytics.analytics_events.attributes.PurchasedEventAttributes;

import java.util.HashMap;

/** A completed purchase with its attributes (transaction, product, amount, coupon), to Firebase and WebEngage. */
public class PurchasedAttributesEvent extends AnalyticsEvent {
    /**
     * Assigned once in the constructor; no other method writes it.
     */
    private final PurchasedEventAttributes attributes;

    public PurchasedAttributesEvent(PurchasedEventAttributes attributes) {
        this.attributes = attributes;
    }

    @Override
    public String getEventName() {
        return "purchased_attributes";
    }

    @Override
    public Bundle getBundle() {
        return toBundle(fieldsOf(attributes));
    }

    @Override
    public HashMap<?, ?> getMap() {
        // Declared with wildcard types, so Java callers can read entries through this signature
        // but not add them.
        return fieldsOf(attributes);
    }

    @Override
    public boolean isEnabledFor(Analytics.ServicesName name) {
        // Enums compare by identity here; a null name matches neither constant and gets false.
        return name == Analytics.ServicesName.FIREBASE || name == Analytics.ServicesName.WEB_ENGAGE;
    }
}
