/*
 * Builds a LivePanelViewModel backed by a LivePanelRepository created from the given Resources,
 * and returns it for any requested class through an unchecked cast.
 */
package livepanel

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.attempted.LivePanelRepository

class LivePanelViewModelFactory(private val resources: Resources) :
    ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LivePanelViewModel(LivePanelRepository(resources)) as T
    }
}
