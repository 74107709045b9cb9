/*
 * Pairs a coupon's discount type, value, product list and code with a test title and a
 * skill-course flag.
 */
package com.dornerio.tbapp.models.scholarshipTest.courseReward

import androidx.annotation.Keep

@Keep
data class SelectRewardItem(
    var coupon: Coupon = Coupon(),
    var test: Test = Test(),
    var isSkillCourse: Boolean = false
) {
    /**
     * discountValue holds whole numbers only and is zero by default.
     */
    data class Coupon(
        var discountType: String = "",
        var discountValue: Int = 0,
        var products: List<String> = emptyList(),
        var code: String = ""
    )

    data class Test(
        var title: String = ""
    )
}
