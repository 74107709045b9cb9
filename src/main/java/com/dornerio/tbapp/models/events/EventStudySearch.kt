package com.dornerio.tbapp.models.events

import androidx.annotation.Keep

@Keep
class EventStudySearch
