package com.dornerio.tbapp.models.viewType

import android.content.Context
import androidx.annotation.Keep
import androidx.annotation.StringRes

/** A section heading row: a title given as text, or as a string resource read on display. */
@Keep
class SectionTitleViewType2(var title: String? = null, @StringRes var titleResId: Int = 0) {

    fun getTitle(context: Context): String = title ?: context.getString(titleResId)
}
