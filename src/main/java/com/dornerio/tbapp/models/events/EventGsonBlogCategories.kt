/*
 * Holds blog category data as an untyped value, which is null by default.
 */
package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventGsonBlogCategories {
    var data: Any? = null
}
