/*
 * Models a list of class pages, each with an id, a slug, titles, a url, a page id and a ClassSlug
 * split into prefix and suffix.
 */
package com.dornerio.tbapp.models.course

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class ClassesSlugDetails {
    var success: Boolean = false
    /**
     * Defaults to an empty list, so a missing array leaves nothing to loop over rather than a
     * null.
     */
    var data: List<Details> = emptyList()

    @Keep
    class Details {
        @SerializedName("_id") var id: String = ""
        var slug: String? = null
        var titles: String? = null
        var url: String = ""
        var pageId: String = ""
        var classSlug: ClassSlug = ClassSlug()
    }

    /** A class page link split as prefix/suffix, e.g. "ssc" / "online-coaching". */
    @Keep
    class ClassSlug {
        var prefix: String = ""
        var suffix: String = ""
    }
}
