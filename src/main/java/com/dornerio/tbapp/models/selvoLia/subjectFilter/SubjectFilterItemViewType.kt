package com.dornerio.tbapp.models.selvoLia.subjectFilter

import androidx.annotation.Keep

@Keep
class SubjectFilterItemViewType
