/*
 * The heading title and style are both Ints; style defaults to zero.
 */
package com.dornerio.tbapp.models.masterclassmodule

import androidx.annotation.Keep

@Keep
class HeadingModel(val headingTitle: Int, val style: Int = 0)
