package com.dornerio.tbapp.models.mockTest

import androidx.annotation.Keep
import com.dornerio.tbapp.models.passes.TBPass

/** "Passes start from": the cheapest per month of several passes, shown in place of one pass. */
@Keep
class TestPassStartsFrom(var tbPass: TBPass)
