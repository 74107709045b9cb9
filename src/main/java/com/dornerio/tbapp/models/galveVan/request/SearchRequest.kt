/*
 * Carries a search type, a term, skip and limit paging values, and two more strings, with
 * constants for the type field.
 */
package com.dornerio.tbapp.models.galveVan.request

import androidx.annotation.Keep

@Keep
data class SearchRequest (
    var type: String = "",
    var term : String = "",
    var skip : Int = 0,
    var limit : Int = 100,
    var searchId : String = "",
    var __projection : String = ""
) {
    /**
     * These are compile-time constants, so callers read them through the class name without
     * needing an instance.
     */
    companion object{
        const val TYPE_CHAPTERS = "galveVanChapter"
        const val TYPE_LESSONS = "galveVanLesson"
        const val TYPE_PRACTICE = "galveVanPractice"
    }
}
