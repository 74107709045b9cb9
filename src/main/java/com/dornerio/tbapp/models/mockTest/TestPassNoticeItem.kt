package com.dornerio.tbapp.models.mockTest

import androidx.annotation.Keep

/** A notice above the passes: the student's pass runs out soon, or an offer on passes ends soon. */
@Keep
class TestPassNoticeItem(
    var subTitle: String = "",
    var cta: String = "",
    var daysLeftToExpire: Int = 0,
    var expired: Boolean = false
)
