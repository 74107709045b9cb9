/*
 * Sends the app's analytics events to Branch. track decides whether an event maps to a Branch
 * standard event or goes out as a custom event. dispatchEvent then routes each standard kind to
 * its builder, and each builder turns the event's attributes and product items into a BranchEvent
 * logged against the caller's context. Product items are matched by runtime type (pass, test
 * series, course, and two wrapper responses for view events) to fill the content metadata. Nothing
 * is stored between calls, so each event is built only from its own arguments.
 */
package com.dornerio.tbapp.analytics

import android.content.Context
import android.text.TextUtils
import com.dornerio.tbapp.analytics.analytics_events.AddToCartEvent
import com.dornerio.tbapp.analytics.analytics_events.AddToWishlistEvent
import com.dornerio.tbapp.analytics.analytics_events.AnalyticsEvent
import com.dornerio.tbapp.analytics.analytics_events.AuthEvent
import com.dornerio.tbapp.analytics.analytics_events.CustomEvent
import com.dornerio.tbapp.analytics.analytics_events.InitiatePurchaseEvent
import com.dornerio.tbapp.analytics.analytics_events.PurchaseEvent
import com.dornerio.tbapp.analytics.analytics_events.ViewContentEvent
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.testSeriesSections.TestSeriesSectionsResponses
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType
import io.branch.referral.util.ProductCategory

/**
 * All behaviour lives in the companion, so callers use BranchEventTracker.track without creating
 * an instance.
 */
class BranchEventTracker {

    companion object {


        /**
         * Does nothing when context is null. A kind not listed in isTrackableEvent goes out as a
         * custom event built from eventProperties, which are ignored otherwise. A listed kind goes
         * through dispatchEvent, and if it is also a CustomEvent it is sent again as a custom
         * event from its own attribute map. So one call can log two Branch events.
         */
        fun track(context: Context?, baseEvent: AnalyticsEvent, eventProperties: HashMap<Any, Any>?) {
            context?.let {
                if (!isTrackableEvent(baseEvent))
                    sendCustomEvent(it, baseEvent, eventProperties)
                else {
                    dispatchEvent(it, baseEvent)
                    if (baseEvent is CustomEvent)
                        sendCustomEvent(it, baseEvent, baseEvent.getAttributeMap())
                }
            }
        }

        /**
         * Picks the builder by runtime type, from the same set of kinds that isTrackableEvent
         * accepts. An AuthEvent whose eventType is neither sign-up nor sign-in logs nothing,
         * because the when has no else branch.
         */
        private fun dispatchEvent(context: Context, baseEvent: AnalyticsEvent) {
            if (baseEvent is PurchaseEvent) {
                // isDirect chooses the purchase type label: "Direct" when true, "Renewed"
                // otherwise. The "INR" string passed here only becomes the fb_currency property,
                // since trackPurchase sets the Branch currency itself.
                trackPurchase(baseEvent.productName, baseEvent.transID, baseEvent.productID,
                        context = context ,purchaseType = if ( baseEvent.isDirect ) "Direct" else "Renewed",  quantity = baseEvent.quantity, currency = "INR",
                        price = baseEvent.price, productType = baseEvent.productCategory, couponCode = baseEvent.couponCode
                )
            } else if (baseEvent is AuthEvent) {
                when {
                    (baseEvent.eventType == Analytics.EventName.EVENT_SIGN_UP) -> {
                        // Sign-up maps to Branch's standard registration event, with the medium
                        // recorded as the registration method.
                        trackRegistration(baseEvent.userid, baseEvent.medium, context)
                    }
                    (baseEvent.eventType == Analytics.EventName.EVENT_SIGN_IN) -> {
                        // Sign-in has no standard event here, so it is sent as a custom event
                        // named by eventName. sendCustomEvent drops it if that name or the
                        // attribute map is empty.
                        sendCustomEvent(context, baseEvent, baseEvent.getAttributeMap())
                    }
                }
            }
            else if (baseEvent is InitiatePurchaseEvent) {
                trackInitiatePurchase(context, baseEvent)
            }
            else if (baseEvent is AddToCartEvent){
                trackAddToCart(context, baseEvent)
            }
            else if (baseEvent is ViewContentEvent){
                trackViewItem(context, baseEvent)
            }
            else if (baseEvent is AddToWishlistEvent){
                trackAddToWishlist(context, baseEvent)
            }

        }

        /**
         * Fills metadata from the item types it knows (pass, test series, course). Then, still
         * inside the loop, it logs one INITIATE_PURCHASE event per entry in items, so an empty
         * list logs nothing and a list of three logs three events. The same metaTags object is
         * attached to every event. An entry of any other type sets no metadata of its own but
         * still logs an event.
         */
        private fun trackInitiatePurchase( context: Context,  baseEvent: InitiatePurchaseEvent  ) {

            val attributes = baseEvent.getAttributes()
            val products = attributes.items
            val metaTags = BranchUniversalObject()
            // The currency string is converted once and used both for each item's price and for
            // the event's currency.
            val currencyType = CurrencyType.getValue(attributes.currency)

            products.forEach {
                when (it) {
                    is TBPass -> {
                        // For a pass the metadata is built in two steps, but it ends with the same
                        // fields as the test series and course branches. That includes the event's
                        // product name and id as custom metadata.
                        val contentMetadata = ContentMetadata()
                            .setProductCategory(ProductCategory.SOFTWARE)
                            .setQuantity(1.0)
                        metaTags.setContentMetadata(contentMetadata
                            .setProductName(it.title)
                            .setProductBrand(attributes.superGroup)
                            .setPrice(it.cost.toDouble(), currencyType)
                            .addCustomMetadata("Product Name" , attributes.productName)
                            .addCustomMetadata("Product Id" , attributes.productId)
                            .setSku(it._id)
                        )
                    }
                    is TestSeries -> {
                        metaTags.setContentMetadata(
                            ContentMetadata()
                                .setProductName(it.details.name)
                                .setProductBrand(attributes.superGroup)
                                .setProductCategory(ProductCategory.SOFTWARE)
                                .setQuantity(1.0)
                                .setPrice(it.pricing.cost.toDouble(), currencyType)
                                .addCustomMetadata("Product Name" , attributes.productName)
                                .addCustomMetadata("Product Id" , attributes.productId)
                                .setSku(it.details.id.toString())
                        )
                    }
                    is CourseResponse -> {
                        metaTags.setContentMetadata(
                            ContentMetadata()
                                .setProductName(it.data.product.titles)
                                .setProductBrand(attributes.superGroup)
                                .setProductCategory(ProductCategory.SOFTWARE)
                                .setQuantity(1.0)
                                .addCustomMetadata("Product Name" , attributes.productName)
                                .addCustomMetadata("Product Id" , attributes.productId)
                                .setPrice(it.data.product.cost.toInt().toDouble(), currencyType)
                                .setSku(it.data.product.id)
                        )
                    }
                }
                // Event-level fields come from the attributes, not from the item. So every event
                // logged in this loop carries the same revenue and properties, and only the
                // metadata can differ. Booleans and numbers are turned into strings because custom
                // data properties take string values. The product id is sent under both
                // "productID" and "Product Id".
                BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE)
                    .setCurrency(currencyType)
                    .setRevenue(attributes.price)
                    .addCustomDataProperty("productID", attributes.productId)
                    .addCustomDataProperty("superGroupID", attributes.superGroupId)
                    .addCustomDataProperty("target" , attributes.target)
                    .addCustomDataProperty("duration" , attributes.duration.toString())
                    .addCustomDataProperty("superGroup" , attributes.superGroup)
                    .addCustomDataProperty("Product Name" , attributes.productName)
                    .addCustomDataProperty("Product Id" , attributes.productId)
                    .addCustomDataProperty("hasExpiredPass" , attributes.hasExpiredPass.toString())
                    .addCustomDataProperty("hoursLeftBeforePurchase" , attributes.hoursLeftBeforePurchase.toString())
                    .addCustomDataProperty("isLoggedIn" , attributes.isLoggedIn.toString())
                    .addCustomDataProperty("screen" , attributes.screen)
                    .addCustomDataProperty("hasActivePass" , attributes.hasActivePass.toString())
                    .addCustomDataProperty("inGroup" , attributes.inGroup.toString())
                    .addCustomDataProperty("quantity" , attributes.quantity.toString())
                    .addContentItems(metaTags)
                    .logEvent(context)
            }


        }

        /**
         * Only course items set metadata here. Passes and test series in items still log an
         * ADD_TO_WISHLIST event each, one per entry, but with no metadata set in this call. It
         * carries fewer properties than the other builders: no target or product name.
         */
        private fun trackAddToWishlist(context: Context, baseEvent: AddToWishlistEvent) {
            val attributes = baseEvent.getAttributes()
            val products = attributes.items
            val metaTags = BranchUniversalObject()
            val currencyType = CurrencyType.getValue(attributes.currency)

            products.forEach {
                when (it) {
                    is CourseResponse -> {
                        metaTags.setContentMetadata(
                            ContentMetadata()
                                .setProductName(it.data.product.titles)
                                .setProductBrand(attributes.superGroup)
                                .setProductCategory(ProductCategory.SOFTWARE)
                                .setQuantity(1.0)
                                .setPrice(it.data.product.cost.toInt().toDouble(), currencyType)
                                .setSku(it.data.product.id)
                        )
                    }
                }
                BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST)
                    .setCurrency(currencyType)
                    .setRevenue(attributes.price)
                    .addCustomDataProperty("productID", attributes.productId)
                    .addCustomDataProperty("superGroupID", attributes.superGroupId)
                    .addCustomDataProperty("superGroup" , attributes.superGroup)
                    .addContentItems(metaTags)
                    .logEvent(context)
            }
        }

        /**
         * Uses the same per-item loop as trackInitiatePurchase, logging one ADD_TO_CART event per
         * entry in items. It leaves out the Product Name and Product Id custom metadata and sends
         * only target and superGroup beyond the two ids.
         */
        private fun trackAddToCart(context: Context, baseEvent: AddToCartEvent) {
            val attributes = baseEvent.getAttributes()
            val products = attributes.items
            val metaTags = BranchUniversalObject()
            val currencyType = CurrencyType.getValue(attributes.currency)

            products.forEach {
                when (it) {
                    is TBPass -> {
                        val contentMetadata = ContentMetadata()
                            .setProductCategory(ProductCategory.SOFTWARE)
                            .setProductBrand(attributes.superGroup)
                            .setQuantity(1.0)
                        metaTags.setContentMetadata(contentMetadata
                            .setProductName(it.title)
                            .setPrice(it.cost.toDouble(), currencyType)
                            .setSku(it._id)
                        )
                    }
                    is TestSeries -> {
                        metaTags.setContentMetadata(
                            ContentMetadata()
                                .setProductName(it.details.name)
                                .setProductBrand(attributes.superGroup)
                                .setProductCategory(ProductCategory.SOFTWARE)
                                .setQuantity(1.0)
                                .setPrice(it.pricing.cost.toDouble(), currencyType)
                                .setSku(it.details.id.toString())
                        )
                    }
                    is CourseResponse -> {
                        metaTags.setContentMetadata(
                            ContentMetadata()
                                .setProductName(it.data.product.titles)
                                .setProductBrand(attributes.superGroup)
                                .setProductCategory(ProductCategory.SOFTWARE)
                                .setQuantity(1.0)
                                .setPrice(it.data.product.cost.toInt().toDouble(), currencyType)
                                .setSku(it.data.product.id)
                        )
                    }
                }
                BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                    .setCurrency(currencyType)
                    .setRevenue(attributes.price)
                    .addCustomDataProperty("productID", attributes.productId)
                    .addCustomDataProperty("superGroupID", attributes.superGroupId)
                    .addCustomDataProperty("target", attributes.target)
                    .addCustomDataProperty("superGroup", attributes.superGroup)
                    .addContentItems(metaTags)
                    .logEvent(context)
            }
        }

        /**
         * Unlike the other trackers, this also accepts TestSeriesSectionsResponses and
         * VelviRaResponse, unwrapping each to its inner test series or course product before
         * reading name, cost and id.
         */
        private fun trackViewItem(context: Context, baseEvent: ViewContentEvent) {
            val attributes = baseEvent.getAttributes()
            val products = attributes.items
            val metaTags = BranchUniversalObject()
            val currencyType = CurrencyType.getValue(attributes.currency)

            products.forEach {
                when (it) {
                    is TBPass -> {
                        val contentMetadata = ContentMetadata()
                            .setProductCategory(ProductCategory.SOFTWARE)
                            .setQuantity(1.0)
                            .setProductBrand(attributes.superGroup)
                        metaTags.setContentMetadata(contentMetadata.setProductName(it.title)
                            .setPrice(it.cost.toDouble(), currencyType)
                            .setSku(it._id)
                        )
                    }
                    is CourseResponse -> {
                        metaTags.setContentMetadata(
                            ContentMetadata()
                                .setProductName(it.data.product.titles)
                                .setProductCategory(ProductCategory.SOFTWARE)
                                .setProductBrand(attributes.superGroup)
                                .setQuantity(1.0)
                                .setPrice(it.data.product.cost.toInt().toDouble(), currencyType)
                                .setSku(it.data.product.id)
                        )
                    }
                    is TestSeriesSectionsResponses -> {
                        // The nested test series supplies the name, cost and id, read the same way
                        // as a bare TestSeries in the other builders.
                        val testSeries = it.testSeriesResponse.testSeries
                        metaTags.setContentMetadata(
                            ContentMetadata()
                                .setProductName(testSeries.details.name)
                                .setProductBrand(attributes.superGroup)
                                .setProductCategory(ProductCategory.SOFTWARE)
                                .setQuantity(1.0)
                                .setPrice(testSeries.pricing.cost.toDouble(), currencyType)
                                .setSku(testSeries.details.id.toString())
                        )
                    }
                    is VelviRaResponse -> {
                        // The product inside the wrapped course response is read like a bare
                        // CourseResponse, including the whole-number price from toInt().
                        val velviRa = it.courseResponse.data.product
                        metaTags.setContentMetadata(
                            ContentMetadata()
                                .setProductName(velviRa.titles)
                                .setProductBrand(attributes.superGroup)
                                .setProductCategory(ProductCategory.SOFTWARE)
                                .setQuantity(1.0)
                                .setPrice(velviRa.cost.toInt().toDouble(), currencyType)
                                .setSku(velviRa.id)
                        )
                    }
                }
                // As in the other builders, this runs once per entry, so the number of VIEW_ITEM
                // events equals the size of items. Revenue is the event's price, not the item's
                // cost.
                BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM)
                    .setCurrency(currencyType)
                    .setRevenue(attributes.price)
                    .addCustomDataProperty("productID", attributes.productId)
                    .addCustomDataProperty("superGroupID", attributes.superGroupId)
                    .addCustomDataProperty("target" , attributes.target)
                    .addCustomDataProperty("superGroup" , attributes.superGroup)
                    .addContentItems(metaTags)
                    .logEvent(context)
            }
        }

        /**
         * Logs a single PURCHASE event with one content item built from the arguments. The item
         * price and the Branch currency are fixed to INR whatever the currency argument holds;
         * that argument is only copied into fb_currency. Quantity is converted to Double for the
         * metadata, so 2 becomes 2.0.
         */
        private fun trackPurchase(productName:String, transId: String,
          productId: String, purchaseType: String,  quantity: Int, currency: String, price: Double, productType: String, couponCode : String, context: Context) {

            val contentMetadata = BranchUniversalObject()
            val universalObject = contentMetadata.setContentMetadata(ContentMetadata()
                .setProductName(productName)
                .setPrice(price.toDouble(), CurrencyType.INR)
                .setQuantity(quantity.toDouble())
                .setSku(productId)
            )
            BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE )
                .addCustomDataProperty("fb_currency", currency)
                .setCurrency(CurrencyType.INR)
                .addContentItems(universalObject)
                .setRevenue(price.toDouble())
                .addCustomDataProperty("Purchase Type" , purchaseType)
                .addCustomDataProperty("Product Id" , productId)
                .addCustomDataProperty("Product Type" , productType)
                .addCustomDataProperty("Product Name" , productName)
                .setTransactionID(transId)
                .setCoupon(couponCode)
                .logEvent(context)
        }

        /**
         * Sends the standard registration event with two custom properties: the medium as
         * fb_registration_method and the user id.
         */
        private fun trackRegistration(userId: String, medium: String, context : Context) {
            BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)
                    .addCustomDataProperty("fb_registration_method", medium)
                    .addCustomDataProperty("userId", userId)
                    .logEvent(context)

        }



        /**
         * Must name the same kinds that dispatchEvent routes. A kind listed here but not routed
         * there would log nothing at all. A kind routed there but missing here would be sent as a
         * custom event instead of a standard one.
         */
        private fun isTrackableEvent(baseEvent: AnalyticsEvent): Boolean {
            return baseEvent is PurchaseEvent || baseEvent is AuthEvent || baseEvent is AddToCartEvent || baseEvent is InitiatePurchaseEvent
                    || baseEvent is ViewContentEvent || baseEvent is AddToWishlistEvent
        }


        /**
         * Logs an event named by eventName only when that name is non-empty (TextUtils treats null
         * as empty) and properties holds at least one entry; otherwise nothing is sent. Entries
         * with non-String keys are skipped, and non-String values are sent through toString. For
         * example, {"count": 3, 7: "x"} yields only count = "3".
         */
        private fun sendCustomEvent(context: Context, baseEvent: AnalyticsEvent, properties: HashMap<Any, Any>?) {
            if(!TextUtils.isEmpty(baseEvent.eventName) && properties != null && properties.size > 0) {
                val event = BranchEvent(baseEvent.eventName)
                for (entry in properties.entries) {
                    val key = entry.key
                    val value = entry.value
                    if(key is String) {
                        if(value is String) {
                            event.addCustomDataProperty(key, value)
                        } else {
                            event.addCustomDataProperty(key, value.toString())
                        }
                    }
                }
                event.logEvent(context)
            }
        }


    }
}
