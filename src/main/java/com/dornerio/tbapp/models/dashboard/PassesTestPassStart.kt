package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep
import com.dornerio.tbapp.models.passes.TBPass

@Keep
class PassesTestPassStart(
    var testPassStartsFrom: TestPassStartsFrom? = null,
    var testPass: TBPass? = null
)

/** The "pass starts from" card: the cheapest pass, and whether the student already holds one. */
@Keep
data class TestPassStartsFrom(
    val tbPass: TBPass = TBPass(),
    val haveTestPass: Boolean = false
)
