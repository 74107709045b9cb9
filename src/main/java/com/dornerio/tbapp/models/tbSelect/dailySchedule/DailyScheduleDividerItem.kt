package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep

/** Hidden before a day's first class, so dividers only separate classes. */
@Keep
class DailyScheduleDividerItem(var shouldShow: Boolean = false)
