/*
 * Wraps one nullable description string.
 */
package com.dornerio.tbapp.models.courseVideo

import androidx.annotation.Keep

@Keep
class AddDescriptionItem(val description: String?)
