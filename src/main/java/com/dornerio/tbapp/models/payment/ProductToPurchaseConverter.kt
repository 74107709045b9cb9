/*
 * Maps two product sources, a course response and a pass, onto the single ToPurchaseModel used for
 * payment. Each mapping tags the result with its own fixed productCategory string, so later code
 * can tell which path built the model.
 */
package com.dornerio.tbapp.models.payment

import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.passes.TBPass

/**
 * costWithoutCoupon falls back to the product cost when priceWithoutCoupon is null.
 * emisWithoutCoupon falls back to the product emis when it is null or empty, so both coupon-free
 * fields are filled from the product whenever the response leaves them out.
 */
fun CourseResponse.toPurchaseModel(): ToPurchaseModel {
    return ToPurchaseModel(
        couponCode = couponCode,
        curTime = curTime,
        productId = itemId,
        productType = itemType,
        cost = data.product.cost.toInt(),
        oldCost = data.product.oldCost.toInt(),
        offerEndTime = data.offers?.offerEndTime,
        offerStartTime = data.offers?.offerStartTime,
        offerId = data.offers?._id,
        title = data.product.titles,
        productCategory = "selectCourse",
        costWithoutCoupon = priceWithoutCoupon
            ?: data.product.cost.toInt(),
        instalmentDetails = instalmentDetails,
        emis = data.product.emis,
        emisWithoutCoupon =
            if (emisWithoutCoupon != null && !emisWithoutCoupon.isNullOrEmpty())
                emisWithoutCoupon else data.product.emis
    )
}

/**
 * A pass has no server time, so curTime is null. The coupon bundle and the discount type and value
 * are set only on this path, while instalment and EMI fields keep their null defaults.
 */
fun TBPass.toPurchaseModel(): ToPurchaseModel {
    return ToPurchaseModel(
        couponCode = couponCode,
        curTime = null,
        productId = _id,
        productType = itemType,
        cost = cost,
        oldCost = oldCost,
        offerEndTime = offers?.offerEndTime,
        offerStartTime = offers?.offerStartTime,
        offerId = offers?.id,
        title = title,
        productCategory = "globalPass",
        costWithoutCoupon = costBeforeDiscount,
        dynamicCouponBundle = dynamicCouponBundle,
        discountType = discountType,
        discountValue = discountValue
    )
}
