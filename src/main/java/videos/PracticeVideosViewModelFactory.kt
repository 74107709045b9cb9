/*
 * Builds PracticeVideosViewModel with a new VideosRepo on each call. isAssignableFrom also accepts
 * a supertype such as ViewModel, and any other class throws IllegalArgumentException.
 */
package videos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.VideosRepo

class PracticeVideosViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PracticeVideosViewModel::class.java)) {
            return PracticeVideosViewModel(VideosRepo()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
