package com.dornerio.tbapp.models.tests.solutions

import androidx.annotation.Keep

@Keep
class TestSolutionQuestionItem
