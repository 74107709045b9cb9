package com.dornerio.tbapp.models.courses.allcourses

import android.content.Context
import androidx.annotation.Keep

@Keep
class Subheading {
    var titleString: String = ""
    var titleInt: Int = 0

    /** The string resource wins when one is set; otherwise the plain title. */
    fun getTitleString(context: Context): String =
        if (titleInt != 0) context.getString(titleInt) else titleString
}
