package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep
import java.util.Date

@Keep
class SavedSubjectQuestionDate
