package com.dornerio.tbapp.models.stateHandling.course.response

import androidx.annotation.Keep

/** How a protected video is licensed: the DRM scheme and its licence server's address. */
@Keep
class DrmInfo(var type: String? = null, var licenseUrl: String? = null)
