/*
 * Holds a success flag and an array of BlogPost; @JvmField exposes both as plain Java fields.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep
import com.dornerio.tbapp.models.misc.BlogPost

@Keep
class EventGsonBlogPosts {
    @JvmField var success: Boolean = false
    @JvmField var data: Array<BlogPost> = emptyArray()
}
