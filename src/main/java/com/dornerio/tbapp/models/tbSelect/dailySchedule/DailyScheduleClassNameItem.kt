package com.dornerio.tbapp.models.tbSelect.dailySchedule

import androidx.annotation.Keep

@Keep
class DailyScheduleClassNameItem
