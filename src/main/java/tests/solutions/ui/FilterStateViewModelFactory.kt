/*
 * Builds a FilterStateViewModel from the held Resources for any requested class, because the cast
 * to T is unchecked and modelClass is not consulted.
 */
package tests.solutions.ui

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FilterStateViewModelFactory(private val resources: Resources) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FilterStateViewModel(resources) as T
    }
}
