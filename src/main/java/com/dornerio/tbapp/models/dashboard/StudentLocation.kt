package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

@Keep
class StudentLocation {
    var lat: Any? = null
    var lng: Any? = null
    var timeStamp: Any? = null
}
