/*
 * Supplies the ViewModelProvider with a TestSeriesSectionsViewModel backed by a new
 * TestSeriesRepository.
 */
package app.testseries2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.TestSeriesRepository

class TestSeriesSectionsViewModelFactory(context: Context) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The returned object is always a TestSeriesSectionsViewModel, cast unchecked to T. Only
        // that class may be requested.
        return TestSeriesSectionsViewModel(
            TestSeriesRepository()

        ) as T
    }
}
