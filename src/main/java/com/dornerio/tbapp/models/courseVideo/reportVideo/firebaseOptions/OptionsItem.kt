package com.dornerio.tbapp.models.courseVideo.reportVideo.firebaseOptions

import androidx.annotation.Keep

@Keep
class OptionsItem {
    var checked: Boolean = false
    var option: Any? = null
}
