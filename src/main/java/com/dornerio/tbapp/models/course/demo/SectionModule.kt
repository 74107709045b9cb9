package com.dornerio.tbapp.models.course.demo

import androidx.annotation.Keep

@Keep
class SectionModule
