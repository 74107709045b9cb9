/*
 * Creates a new DailyQuizAttemptViewModel whatever modelClass is requested, through an unchecked
 * cast.
 */
package com.dornerio.tbapp.android.dailyquiz.attempt

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DailyQuizAttemptViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return DailyQuizAttemptViewModel() as T
    }
}
