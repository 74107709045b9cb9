package com.dornerio.tbapp.models.scholarshipTest.marketing

import androidx.annotation.Keep

@Keep
data class Data(
    var test: Test = Test(),
    var scholarship: Scholarship = Scholarship(),
    var tests: Tests = Tests()
) {
    data class Test(
        var registered: Boolean = false
    )

    data class Scholarship(
        var rewardMarketing: RewardMarketing = RewardMarketing(),
        var prevWinners: String = "",
        var faq: String = ""
    ) {
        data class RewardMarketing(
            var title: String = ""
        )
    }

    data class Tests(
        var indexOfLast: Int = 0
    )
}
