/*
 * Holds a pass id, a new full price as an Int, a module, click text and a coupon code.
 */
package com.dornerio.tbapp.models.course

import androidx.annotation.Keep

@Keep
class ValneTro {
    var passId: String = ""
    var newFullPrice: Int = 0
    var module: String? = null
    var clickText: String? = null
    var couponCode: String? = null
}
