package com.dornerio.tbapp.models.courseVideo.rating

import androidx.annotation.Keep

@Keep
class ReportIssue
