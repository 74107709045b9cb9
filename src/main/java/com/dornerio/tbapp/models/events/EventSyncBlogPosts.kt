package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventSyncBlogPosts {
    var data: Any? = null
}
