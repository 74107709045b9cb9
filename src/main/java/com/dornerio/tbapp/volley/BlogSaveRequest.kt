package com.dornerio.tbapp.volley

import android.content.Context
import com.dornerio.tbapp.models.misc.BlogPost
import de.greenrobot.event.EventBus
import storage.LocalBlogStore

/** Keeps a blog post on the device for reading offline, and in the student's vault. */
class BlogSaveRequest {

    /**
     * Saves [post] for [userId]: on the device, and on the server when [bookmark] is set; with
     * [postEvent] the "blogPostAdded" event follows.
     */
    fun saveOffline(context: Context, post: BlogPost, userId: String?, bookmark: Boolean, postEvent: Boolean) {
        LocalBlogStore(context).save(post)
        post.saved = true
        if (bookmark) BlogApi().bookmark(post)
        if (postEvent) EventBus.getDefault().post("blogPostAdded")
    }
}
