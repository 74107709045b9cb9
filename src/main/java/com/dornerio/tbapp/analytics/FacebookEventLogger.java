/*
 * Sends app analytics events to the Facebook SDK's AppEventsLogger. logEvent is the entry point:
 * add-to-cart, purchase and auth events map to the SDK's standard event names with fixed INR
 * currency and product content type, and any other event goes out as a custom event under its own
 * name and bundle. initialize configures the SDK only when an application ID exists, and fully
 * starts it only for a valid stored exam selection. Each of the four log methods creates the
 * shared static logger if it is still null, so logging still works after initialize returns early.
 */
package com.dornerio.tbapp.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.dornerio.tbapp.analytics.analytics_events.AddToCartEvent;
import com.dornerio.tbapp.analytics.analytics_events.AnalyticsEvent;
import com.dornerio.tbapp.analytics.analytics_events.AuthEvent;
import com.dornerio.tbapp.analytics.analytics_events.PurchaseEvent;
import com.dornerio.tbapp.prefs.MySharedPreferences;

class FacebookEventLogger {
    /**
     * Shared by every log method. initialize sets it, or whichever log method runs first while it
     * is null.
     */
    private static AppEventsLogger fbLogger;
    private static final Analytics.ServicesName serviceName;

    static {
        serviceName = Analytics.ServicesName.FB;
    }

    /**
     * Must match exactly the types isFacebookEvent accepts. A type accepted there but not matched
     * here is dropped, because no branch logs it and it never reaches the custom-event path.
     */
    private static void dispatchEvent(AnalyticsEvent event, Context context) {
        if (event instanceof AddToCartEvent) {
            AddToCartEvent addToCartEvent = (AddToCartEvent) event;
            // The price becomes the event's valueToSum, the amount the SDK totals for this event
            // name.
            logAddToCart(addToCartEvent.productName, addToCartEvent.productId, "product", "INR", addToCartEvent.price, context);
        } else if (event instanceof PurchaseEvent) {
            PurchaseEvent purchaseEvent = (PurchaseEvent) event;
            logPurchase(
                    purchaseEvent.productName,
                    purchaseEvent.orderId,
                    purchaseEvent.productId,
                    "product",
                    "INR",
                    purchaseEvent.quantity,
                    purchaseEvent.amount,
                    context);
        } else if (event instanceof AuthEvent) {
            logRegistration(((AuthEvent) event).method, context);
        }
    }

    /**
     * Returns without touching the SDK when no application ID is configured. The context is cast
     * to Application, so callers must pass the application context; an Activity would throw
     * ClassCastException.
     */
    static void initialize(Context context) {
        if (FacebookSdk.getApplicationId() == null) {
            return;
        }
        initializeSdk((Application) context);
        fbLogger = AppEventsLogger.newLogger(context);
    }

    private static void initializeSdk(Application app) {
        // Full initialization and activateApp run only for a valid exam selection, and the
        // preference flag records that they did. The other branch leaves auto-init off. Automatic
        // app-event logging is disabled on both paths, so the SDK does not log app events by
        // itself.
        if (MySharedPreferences.isSelectedExamValid()) {
            FacebookSdk.setAutoInitEnabled(true);
            FacebookSdk.fullyInitialize();
            FacebookSdk.setAutoLogAppEventsEnabled(false);
            AppEventsLogger.activateApp(app);
            MySharedPreferences.setFacebookSdkInitialized(true);
        } else {
            FacebookSdk.setAutoInitEnabled(false);
            FacebookSdk.setAutoLogAppEventsEnabled(false);
        }
    }

    private static void logAddToCart(
            String productName,
            String productID,
            String type,
            String currency,
            double price,
            Context context) {
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
        }
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", productID);
        parameters.putString("fb_content_type", type);
        parameters.putString("fb_currency", currency);
        parameters.putString("productName", productName);
        fbLogger.logEvent("fb_mobile_add_to_cart", price, parameters);
    }

    /**
     * Each of the three typed events goes down its own standard-event path and is not also sent as
     * a custom event.
     */
    static void logEvent(AnalyticsEvent event, Context context) {
        if (isFacebookEvent(event)) {
            dispatchEvent(event, context);
        } else {
            // The name and parameters come from the event itself, and logCustomEvent drops the
            // event when the bundle is null or empty.
            logCustomEvent(event.getEventName(), event.getBundle(), context);
        }
    }

    private static void logCustomEvent(String eventName, Bundle params, Context context) {
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
        }
        // An event without parameters is skipped entirely rather than sent bare.
        if (params != null && params.size() > 0) {
            fbLogger.logEvent(eventName, params);
        }
    }

    private static void logPurchase(
            String productName,
            String orderId,
            String productID,
            String type,
            String currency,
            int quantity,
            double netAmount,
            Context context) {
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
        }
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", productID);
        parameters.putString("fb_content_type", type);
        parameters.putString("fb_currency", currency);
        // The quantity is stored as an int item count, while netAmount becomes the valueToSum of
        // the purchase event.
        parameters.putInt("fb_num_items", quantity);
        parameters.putString("transID", orderId);
        parameters.putString("productName", productName);
        fbLogger.logEvent("fb_mobile_purchase", netAmount, parameters);
    }

    private static void logRegistration(String type, Context context) {
        if (fbLogger == null) {
            fbLogger = AppEventsLogger.newLogger(context);
        }
        Bundle params = new Bundle();
        // The only parameter is the registration method taken from AuthEvent.method.
        params.putString("fb_registration_method", type);
        fbLogger.logEvent("fb_mobile_complete_registration", params);
    }

    private static boolean isFacebookEvent(AnalyticsEvent event) {
        if (event instanceof AddToCartEvent) {
            return true;
        }
        if (event instanceof PurchaseEvent) {
            return true;
        }
        return event instanceof AuthEvent;
    }
}
