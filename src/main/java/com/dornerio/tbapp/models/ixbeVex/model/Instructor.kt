/*
 * An instructor record keyed by id, with a video id and a full bio.
 */
package com.dornerio.tbapp.models.ixbeVex.model

import androidx.annotation.Keep

@Keep
class Instructor {
    var id: String = ""
    var videoId: String = ""
    var courseFullBio: String = ""
}
