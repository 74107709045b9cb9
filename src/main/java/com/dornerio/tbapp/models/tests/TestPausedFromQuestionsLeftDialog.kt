package com.dornerio.tbapp.models.tests

import androidx.annotation.Keep

/** The student chose to pause the test in the questions-left dialog. */
@Keep
class TestPausedFromQuestionsLeftDialog
