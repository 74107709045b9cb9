package com.dornerio.tbapp.models.currentAffair

import androidx.annotation.Keep

/** A current-affairs news card in the reader's language. */
@Keep
class NewsCard(
    var _id: String,
    var image: String?,
    var lang: String?,
    var title: String?,
    var text: String? = null,
    var time: String? = null,
    var createdOn: String? = null,
    var isRead: Boolean = false,
    var isBookmarked: Boolean = false,
    var backLink: String? = null,
    var video: String? = null
)
