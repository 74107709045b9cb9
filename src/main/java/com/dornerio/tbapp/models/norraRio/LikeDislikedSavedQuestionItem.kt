package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep

@Keep
class LikeDislikedSavedQuestionItem
