package com.dornerio.tbapp.models.doubts.answer

import androidx.annotation.Keep

@Keep
class PostAnswerRequestBody
