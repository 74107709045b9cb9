/*
 * Declares a class with no fields or members, kept from shrinking by @Keep.
 */
package com.dornerio.tbapp.models.tests.analysis2.strengths_weaknesses

import androidx.annotation.Keep

@Keep
class ChapterDetailsItem
