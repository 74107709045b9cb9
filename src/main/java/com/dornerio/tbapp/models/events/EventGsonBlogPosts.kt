package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonBlogPosts {
    var data: Any? = null
}
