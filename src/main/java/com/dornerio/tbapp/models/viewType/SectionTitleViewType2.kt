package com.dornerio.tbapp.models.viewType

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.StringRes

/**
 * A section heading row: a title given as text, or as a string resource read on display; with the
 * section's items and its type when a click on it opens the whole section.
 */
@Keep
class SectionTitleViewType2(
    var title: String? = null,
    @StringRes var titleResId: Int = 0,
    private val any: Any? = null,
    private val type: String? = null
) {

    fun getTitle(context: Context): String = title ?: context.getString(titleResId)

    fun getAny(): Any? = any

    fun getType(): String? = type
}
