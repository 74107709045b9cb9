/*
 * Holds a video id, empty by default, and a nullable bit rate.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class DrmSessionManagerResponse {
    var bitRate: Int? = null
    var videoId: String = ""
}
