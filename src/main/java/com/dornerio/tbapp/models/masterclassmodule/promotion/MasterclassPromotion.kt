package com.dornerio.tbapp.models.masterclassmodule.promotion

import androidx.annotation.Keep

@Keep
class MasterclassPromotion {
    var duration: Int = 0
    var showPromo: Boolean = false
    /** Seconds to wait before the promotion shows. */
    var wt: Long = 0
}
