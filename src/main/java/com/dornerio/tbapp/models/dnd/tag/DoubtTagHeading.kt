package com.dornerio.tbapp.models.dnd.tag

import androidx.annotation.Keep
import androidx.annotation.StringRes

/** The heading shown above the group of tags of [type]; [title] is a string resource. */
@Keep
class DoubtTagHeading(var type: String? = null, @StringRes var title: Int = 0)
