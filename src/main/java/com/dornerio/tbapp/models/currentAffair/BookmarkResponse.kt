package com.dornerio.tbapp.models.currentAffair

import androidx.annotation.Keep

@Keep
class BookmarkResponse(var data: Data? = null) {
    /** The student's bookmarked current-affairs notes. */
    @Keep
    class Data(var notes: ArrayList<NetworkNote>? = null)
}
