/*
 * Lets ViewModelProvider build a VideoViewModel with a new VideoRepo; asking for any other class
 * throws IllegalArgumentException.
 */
package videos

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.repo.repositories.VideoRepo

class VideoViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true for VideoViewModel itself or any supertype of it.
        if (modelClass.isAssignableFrom(VideoViewModel::class.java)) {
            return VideoViewModel(VideoRepo()) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
