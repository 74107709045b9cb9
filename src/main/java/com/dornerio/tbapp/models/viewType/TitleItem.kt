package com.dornerio.tbapp.models.viewType

import android.content.Context
import androidx.annotation.Keep

@Keep
data class TitleItem(
    var titleString: String = "",
    var titleInt: Int = 0
) {
    val title: String get() = titleString

    /** The string resource wins when one is set; otherwise the plain title. */
    fun getTitleString(context: Context): String =
        if (titleInt != 0) context.getString(titleInt) else titleString
}
