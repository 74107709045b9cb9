package com.dornerio.tbapp.models.currentAffair

import androidx.annotation.Keep

@Keep
class BookmarkResponse
