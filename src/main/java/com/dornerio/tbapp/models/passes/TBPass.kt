/*
 * Describes one pass with its price fields, coupon state and the offers running on it. Offers
 * holds a normal deal and a lightning deal, each with its own time window. Both decide whether
 * they are live by passing their start and end strings to the shared isWithin check. That check
 * parses the strings with DateUtils.parseDate and compares them with the caller's now.
 */
package com.dornerio.tbapp.models.passes

import androidx.annotation.Keep
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.models.tbpass.TestPassOffersMetadata
import java.util.Date

/**
 * Every field has a default, so a bare TBPass() is valid. currentTime stays null until it is set.
 * Prices are Ints, while discountValue is a Long.
 */
@Keep
data class TBPass(
    var dynamicCouponBundle: DynamicCouponBundle? = null,
    var itemType: String = "",
    var discountType: String = "",
    var discountValue: Long = 0,
    var couponAppliedText: String? = "",
    var testPassOffersMetadata: TestPassOffersMetadata = TestPassOffersMetadata(),
    var title: String = "",
    var _id: String = "",
    var cost: Int = 0,
    var newPricePerMonth: Int = 0,
    var oldCost: Int = 0,
    var isCouponApplied: Boolean = false,
    var couponCode: String = "",
    var isSelected: Boolean = false,
    var whiteBackground: String = "",
    var couponList: List<Any> = emptyList(),
    var clickText: String = "",
    var module: String = "",
    var durationInDays: Int = 0,
    var shouldShowCouponAppliedAnimation: Boolean = false,
    var type: String = "",
    var oldPricePerMonth: Int = 0,
    var stopEvents: String = "",
    var isRecommended: Boolean = false,
    var durationDesc: Int = 0,
    var currentTime: Date? = null,
    var offers: Offers = Offers(),
    var offerType: String = "",
    var isJuspayTrans: Boolean = false,
    var isCouponAppliedOnSelectedPass: Boolean = false,
    var itemId: String = "",
    var validity: Int = 0,
    var expiry: String = "",
    var costBeforeDiscount: Int = 0,
    /** The screen the pass is shown on. */
    var screen: String = ""
) {
    /**
     * id and the offer times may be null. The two deals exist from their defaults even when the
     * reply leaves them out.
     */
    data class Offers(
        var normalDeal: NormalDeal = NormalDeal(),
        var lightningDeal: LightningDeal = LightningDeal(),
        var id: String? = null,
        var offerStartTime: String? = null,
        var offerEndTime: String? = null
    ) {
        data class NormalDeal(
            var numUsed: Int = 0,
            var startTime: String = "",
            var endTime: String = ""
        ) {
            /**
             * Active when now falls in [startTime, endTime). numUsed plays no part in this check.
             */
            fun isOfferActive(now: Date): Boolean = isWithin(startTime, endTime, now)
        }

        /**
         * With quantity at its default of 0, the check numUsed < quantity fails, so a lightning
         * deal with no quantity is never active.
         */
        data class LightningDeal(
            var quantity: Int = 0,
            var numUsed: Int = 0,
            var startTime: String = "",
            var endTime: String = ""
        ) {
            /** Running now, and not all of its [quantity] is taken. */
            fun isOfferActive(now: Date): Boolean = numUsed < quantity && isWithin(startTime, endTime, now)
        }

        companion object {
            /**
             * A half-open window: true when from <= now < to. For example, with a start of 10:00
             * and an end of 12:00, a now of 10:00 gives true and a now of 12:00 gives false.
             */
            private fun isWithin(start: String, end: String, now: Date): Boolean {
                // If parseDate returns null for either string, the deal counts as inactive and
                // nothing is thrown.
                val from = DateUtils.parseDate(start) ?: return false
                val to = DateUtils.parseDate(end) ?: return false
                return !now.before(from) && now.before(to)
            }
        }
    }

    // TODO method toPurchaseModel()

    // TODO method expired()

    // TODO method show()
}
