/*
 * Always builds VideoPlayerViewModel, whatever modelClass asks for, using a fresh repository and
 * the application from ApplicationHolder.
 */
package video.player.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dornerio.tbapp.repo.repositories.VideoPlayerRepository

import video.player.ApplicationHolder

class VideoPlayerViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val repository = VideoPlayerRepository()
        return VideoPlayerViewModel(repository, ApplicationHolder.application) as T
    }
}
