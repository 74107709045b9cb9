package com.dornerio.tbapp.models.norraRio

import androidx.annotation.Keep

@Keep
/** A like or dislike the student gave a saved question: (state, question id) and the question's place in the list. */
class LikeDislikedSavedQuestionItem(val feedback: Pair<Int, String>, val position: Int)
