package com.dornerio.tbapp.models.savedItems.api.chapters

import androidx.annotation.Keep

@Keep
class SubjectChaptersResponse
