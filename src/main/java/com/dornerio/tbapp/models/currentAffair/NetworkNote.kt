package com.dornerio.tbapp.models.currentAffair

import androidx.annotation.Keep

/** A current-affairs note as the notes endpoint sends it, with its English and Hindi texts. */
@Keep
class NetworkNote(
    var _id: String = "",
    var image: String? = null,
    var en: Text = Text(),
    var hn: Text = Text(),
    var servesOn: String? = null,
    var createdOn: String? = null,
    var read: Boolean = false,
    var isBookmarked: Boolean = false,
    var backLink: String? = null,
    var video: String? = null
) {
    @Keep
    class Text(var title: String = "", var value: String = "")
}
