/*
 * A kept class with no fields or members.
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import androidx.annotation.Keep

@Keep
class PracticeReattemptResponse
