/*
 * Holds a save flag with the lid and the video id it applies to.
 */
package com.dornerio.tbapp.models.common.entity

import androidx.annotation.Keep

@Keep
class SaveEntityRequest {
    var isSaveRequest: Boolean = false
    var lid: String = ""
    var videoId: String = ""
}
