/*
 * Bundles a test name, untyped question and filter lists, and a changeable section-filter
 * visibility flag.
 */
package com.dornerio.tbapp.models.tests.solutions

import androidx.annotation.Keep

@Keep
data class WelnoNexResponse(
    val testName: String?,
    val questionsList: List<Any>,
    val filtersList: List<Any>,
    var shouldShowSectionFilter:Boolean
)
