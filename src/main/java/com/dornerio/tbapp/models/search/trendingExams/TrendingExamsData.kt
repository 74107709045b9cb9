package com.dornerio.tbapp.models.search.trendingExams

import androidx.annotation.Keep
import com.dornerio.tbapp.models.common.Target

@Keep
/** The exams a search found, shown together as one row. */
class TrendingExamsData(val targets: ArrayList<Target> = ArrayList())
