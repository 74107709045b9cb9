package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep
import androidx.annotation.StringRes

@Keep
/** A section heading in a course page list; [title] is a string resource. */
class TBSelectCourseCategoryTitle(@StringRes var title: Int = 0)
