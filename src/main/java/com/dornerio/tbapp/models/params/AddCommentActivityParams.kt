/*
 * Carries a doubt id and an answer id as one Parcelable.
 */
package com.dornerio.tbapp.models.params

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Parcelize
@Keep
class AddCommentActivityParams(val doubtId: String, val answerId: String) : Parcelable
