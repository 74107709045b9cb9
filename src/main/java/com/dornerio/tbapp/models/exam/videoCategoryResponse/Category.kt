/*
 * A type with no fields, kept under shrinking; instances hold no data at all.
 */
package com.dornerio.tbapp.models.exam.videoCategoryResponse

import androidx.annotation.Keep

@Keep
class Category
