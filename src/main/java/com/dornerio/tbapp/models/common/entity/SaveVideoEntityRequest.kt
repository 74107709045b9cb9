/*
 * Holds only a video id, which stays empty until it is set.
 */
package com.dornerio.tbapp.models.common.entity

import androidx.annotation.Keep

@Keep
class SaveVideoEntityRequest {
    var videoId: String = ""
}
