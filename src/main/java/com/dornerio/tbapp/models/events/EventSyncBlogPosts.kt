/*
 * A blog sync reply that holds deleted post ids in deletedPids and BlogPost entries in
 * vaultBlogPosts; both are nullable arrays.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventSyncBlogPosts {
    var data: Data = Data()

    @Keep
    class Data {
        var deletedPids: Array<String>? = null
        var vaultBlogPosts: Array<com.dornerio.tbapp.models.misc.BlogPost>? = null
    }
}
