/*
 * Holds one item's id, its new and old cost, its coupon text and its EMI options.
 */
package com.dornerio.tbapp.models.coupon

import androidx.annotation.Keep
import com.dornerio.tbapp.models.velviRa.Emi
import com.google.gson.annotations.SerializedName

/** A product's price once a coupon is applied. */
@Keep
class CouponData {
    /**
     * Accepts "id" or "_id" from the JSON.
     */
    @SerializedName(value = "id", alternate = ["_id"]) var id: String = ""
    var cost: Double = 0.0
    var oldCost: Double = 0.0
    var couponDesc: String? = null
    var emis: ArrayList<Emi>? = null
}
