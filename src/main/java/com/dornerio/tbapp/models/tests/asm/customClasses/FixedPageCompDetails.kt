package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

/** One fetched fixed comprehension page: passage items and question items. */
@Keep
data class FixedPageCompDetails(val compList: MutableList<Any>, val questionsList: MutableList<Any>)
