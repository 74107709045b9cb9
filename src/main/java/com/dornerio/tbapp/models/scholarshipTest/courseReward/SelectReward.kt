/*
 * Wraps a coupon expiry string and a skillCourse flag under data.
 */
package com.dornerio.tbapp.models.scholarshipTest.courseReward

import androidx.annotation.Keep

@Keep
data class SelectReward(
    var data: Data = Data()
) {
    data class Data(
        var coupon: Coupon = Coupon(),
        var skillCourse: Boolean = false
    ) {
        /**
         * expiresOn stays an unparsed string and is empty by default.
         */
        data class Coupon(
            var expiresOn: String = ""
        )
    }
}
