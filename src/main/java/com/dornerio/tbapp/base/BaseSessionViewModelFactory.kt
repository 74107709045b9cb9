/*
 * Returns a BaseSessionViewModel built with the given repository whatever class is requested, so
 * the cast holds only when BaseSessionViewModel is asked for.
 */
package com.dornerio.tbapp.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.BaseSessionRepository

class BaseSessionViewModelFactory(private val baseSessionRepo: BaseSessionRepository) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return BaseSessionViewModel(baseSessionRepo) as T
    }
}
