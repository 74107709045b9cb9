package com.dornerio.tbapp.analytics.analytics_events;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class PurchasedAttributesEvent {
}
