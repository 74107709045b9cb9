/*
 * Builds a SeriesViewModel backed by a newly created MasterclassRepo on each call, whatever class
 * is requested.
 */
package app.masterclass.series

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dornerio.tbapp.repo.repositories.MasterclassRepo

class SeriesViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val repo = MasterclassRepo()
        return SeriesViewModel(repo) as T
    }
}
