package com.dornerio.tbapp.models.dashboard.examsCovered

import androidx.annotation.Keep

@Keep
class CoveredExamsResponse
