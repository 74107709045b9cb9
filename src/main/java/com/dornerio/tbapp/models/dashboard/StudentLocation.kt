/*
 * A latitude and longitude pair with a timestamp string; both coordinates default to zero.
 */
package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

@Keep
class StudentLocation {
    var lat: Double = 0.0
    var lng: Double = 0.0
    var timeStamp: String = ""
}
