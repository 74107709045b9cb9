package com.dornerio.tbapp.models.emoji

import androidx.annotation.Keep

@Keep
class EmojisListResponse
