package com.dornerio.tbapp.models.masterclassmodule

import androidx.annotation.Keep

@Keep
class StyleableViewModel {
    var reviews: Any? = null
}
