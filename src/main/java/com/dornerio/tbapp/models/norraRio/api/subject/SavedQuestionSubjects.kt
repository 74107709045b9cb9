package com.dornerio.tbapp.models.norraRio.api.subject

import androidx.annotation.Keep

@Keep
class SavedQuestionSubjects
