/*
 * Builds VideosViewModel with a new VideosRepo each time. A request for any class that
 * VideosViewModel cannot be assigned to throws IllegalArgumentException.
 */
package videos

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.VideosRepo

class VideosViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(VideosViewModel::class.java)) {
            return VideosViewModel(VideosRepo()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
