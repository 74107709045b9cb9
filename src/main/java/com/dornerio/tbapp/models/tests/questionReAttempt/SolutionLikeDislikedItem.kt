package com.dornerio.tbapp.models.tests.questionReAttempt

import androidx.annotation.Keep

/** A like (1) or dislike (-1) on the solution shown at page [currentItem]. */
@Keep
data class SolutionLikeDislikedItem(
    val currentItem: Int,
    val isLiked: Int?
)
