package com.dornerio.tbapp.models.common.pyp

import androidx.annotation.Keep

@Keep
class PypTrendingExamsResponse
