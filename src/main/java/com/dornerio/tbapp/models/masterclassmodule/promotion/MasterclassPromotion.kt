package com.dornerio.tbapp.models.masterclassmodule.promotion

import androidx.annotation.Keep

@Keep
class MasterclassPromotion {
    var duration: Int = 0
    var showPromo: Boolean = false
}
