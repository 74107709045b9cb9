package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

@Keep
class SectionsSummaryTitleData
