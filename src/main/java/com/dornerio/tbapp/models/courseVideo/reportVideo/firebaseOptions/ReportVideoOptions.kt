package com.dornerio.tbapp.models.courseVideo.reportVideo.firebaseOptions

import androidx.annotation.Keep

/** The reasons offered when reporting a video, from remote config. */
@Keep
class ReportVideoOptions
