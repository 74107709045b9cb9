package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventSyncBlogPosts {
    var data: Data = Data()

    @Keep
    class Data {
        var deletedPids: Any? = null
        var vaultBlogPosts: Any? = null
    }
}
