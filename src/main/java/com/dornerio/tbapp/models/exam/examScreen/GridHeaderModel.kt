/*
 * An immutable tile model: icon and color as ints, a count and an optional click listener.
 */
package com.dornerio.tbapp.models.exam.examScreen

import android.view.View
import androidx.annotation.Keep

@Keep
class GridHeaderModel(
    val icon: Int,
    val title: String,
    val notificationCount: Int,
    val color: Int,
    val onClick: View.OnClickListener?
)
