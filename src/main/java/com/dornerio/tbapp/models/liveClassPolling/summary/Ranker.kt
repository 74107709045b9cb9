package com.dornerio.tbapp.models.liveClassPolling.summary

import androidx.annotation.Keep

@Keep
class Ranker
