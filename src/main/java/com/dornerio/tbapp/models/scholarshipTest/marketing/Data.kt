/*
 * Gathers a scholarship test's marketing page: the test's course and prices, the reward, past
 * winners and FAQs, a tests index and the registration state.
 */
package com.dornerio.tbapp.models.scholarshipTest.marketing

import com.dornerio.tbapp.models.passes.models.PassFAQs
import androidx.annotation.Keep

/**
 * Registration is held twice, as isRegistered here and as registered inside Test, and each is
 * false by default.
 */
@Keep
data class Data(
    var test: Test = Test(),
    var scholarship: Scholarship = Scholarship(),
    var tests: Tests = Tests(),
    var isRegistered: Boolean = false
) {
    /**
     * cost and oldCost are whole numbers and are zero when unset.
     */
    data class Test(
        var registered: Boolean = false,
        var courseName: String = "",
        var courseId: String = "",
        var cost: Int = 0,
        var oldCost: Int = 0,
        var scholarshipCurTime: String = "",
        var image: String = ""
    )

    /**
     * prevWinners and faq are nullable and default to null, unlike the other members.
     */
    data class Scholarship(
        var rewardMarketing: RewardMarketing = RewardMarketing(),
        var prevWinners: PrevWinners? = null,
        var faq: List<PassFAQs.Faq>? = null,
        var image: String = ""
    ) {
        /** Earlier rounds: how many took the test and how many won. */
        data class PrevWinners(
            var attended: String = "",
            var scholsWon: String = ""
        )

        data class RewardMarketing(
            var title: String = ""
        )
    }

    data class Tests(
        var indexOfLast: Int = 0
    )
}
