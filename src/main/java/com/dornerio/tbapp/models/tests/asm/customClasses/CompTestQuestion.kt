/*
 * Pairs an image source string with a source string; both are required, with no defaults.
 */
package com.dornerio.tbapp.models.tests.asm.customClasses

import androidx.annotation.Keep

@Keep
data class CompTestQuestion(val imgSrc: String, val source: String)
