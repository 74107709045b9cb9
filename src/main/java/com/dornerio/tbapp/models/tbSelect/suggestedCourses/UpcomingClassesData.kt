package com.dornerio.tbapp.models.tbSelect.suggestedCourses

import androidx.annotation.Keep

@Keep
class UpcomingClassesData
