/*
 * Supplies a TestSeriesExploreViewModel, built on a ResourceRepository over the given Resources,
 * whatever modelClass is requested, and casts it unchecked to T.
 */
package app.testseries

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.ResourceRepository

class ExploreViewModelFactory(private val resources: Resources) :
    ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return TestSeriesExploreViewModel(
                ResourceRepository(resources)
        ) as T
    }
}
