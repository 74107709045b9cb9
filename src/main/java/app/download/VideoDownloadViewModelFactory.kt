/*
 * Lets ViewModelProvider build the download view model, which needs the Application and a
 * CountRepository passed in.
 */
package app.download

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.CountRepository

/** Builds the VideoDownloadViewModel, whatever class is asked for. */
class VideoDownloadViewModelFactory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is not looked at; each call builds a new view model with a fresh CountRepository,
     * and the cast to T is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        VideoDownloadViewModel(application, CountRepository()) as T
}
