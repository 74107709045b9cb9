package com.dornerio.tbapp.doubt.addComment

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/** The answer a new comment goes on, and the doubt that answer belongs to. */
@Keep
@Parcelize
data class AddCommentBundle(val doubtId: String, val answerId: String) : Parcelable
