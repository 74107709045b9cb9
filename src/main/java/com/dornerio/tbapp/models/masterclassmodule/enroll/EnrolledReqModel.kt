/*
 * Three required Boolean flags: primary action, secondary action and target selection.
 */
package com.dornerio.tbapp.models.masterclassmodule.enroll

import androidx.annotation.Keep

@Keep
class EnrolledReqModel(
    val primaryAction: Boolean,
    val secondaryAction: Boolean,
    val targetSelection: Boolean
)
