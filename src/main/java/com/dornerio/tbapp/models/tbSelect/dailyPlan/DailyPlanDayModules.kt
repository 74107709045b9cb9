package com.dornerio.tbapp.models.tbSelect.dailyPlan

import androidx.annotation.Keep

@Keep
class DailyPlanDayModules
