/*
 * Per-month and single-pass full prices come in new and old pairs of whole Ints, and a single pass
 * is tied to a course id.
 */
package com.dornerio.tbapp.models.course

import androidx.annotation.Keep

/** Pass pricing shown on a course selling page. */
@Keep
class ValneTroMetadata {
    var passTitle: String? = null
    var passCount: Int = 0
    var validity: Int = 0
    var expiry: String? = null
    var couponCode: String? = null
    var isCouponApplied: Boolean = false
    var courseIdOFSinglePass: String? = null
    var newMinPricePerMonth: Int = 0
    var oldMinPricePerMonth: Int = 0
    var newFullPriceOfSinglePass: Int = 0
    var oldFullPriceOfSinglePass: Int = 0
    /**
     * Starts as an empty ArrayList, so it is non-null until set otherwise; the offers metadata
     * below may be null.
     */
    var valneTroList: ArrayList<com.dornerio.tbapp.models.passes.TBPass> = ArrayList()
    var valneTroOffersMetadata: ValneTroOffersMetadata? = null
}
