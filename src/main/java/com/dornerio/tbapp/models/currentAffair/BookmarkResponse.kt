package com.dornerio.tbapp.models.currentAffair

import androidx.annotation.Keep

/** The user's bookmarked current-affairs notes. */
@Keep
class BookmarkResponse(var data: Data? = null) {
    @Keep
    class Data(var notes: ArrayList<NetworkNote>? = null)
}
