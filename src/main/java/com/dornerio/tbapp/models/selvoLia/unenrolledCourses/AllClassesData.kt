package com.dornerio.tbapp.models.selvoLia.unenrolledCourses

import androidx.annotation.Keep

@Keep
class AllClassesData
