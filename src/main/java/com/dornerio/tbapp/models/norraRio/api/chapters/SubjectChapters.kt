package com.dornerio.tbapp.models.norraRio.api.chapters

import androidx.annotation.Keep

@Keep
class SubjectChapters
