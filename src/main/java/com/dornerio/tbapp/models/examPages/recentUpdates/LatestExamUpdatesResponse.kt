package com.dornerio.tbapp.models.examPages.recentUpdates

import androidx.annotation.Keep

@Keep
class LatestExamUpdatesResponse
