package com.dornerio.tbapp.models.masterclassmodule.promotion

import androidx.annotation.Keep

@Keep
class MasterclassPromotionDetails {
    var data: Any? = null
}
