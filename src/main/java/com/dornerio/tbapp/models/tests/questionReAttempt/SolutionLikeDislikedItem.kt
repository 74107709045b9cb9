package com.dornerio.tbapp.models.tests.questionReAttempt

import androidx.annotation.Keep

@Keep
class SolutionLikeDislikedItem
