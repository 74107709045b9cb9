package com.dornerio.tbapp.models.notification

import androidx.annotation.Keep

@Keep
class NotificationResponse
