package app.cyrolia

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import saveditems.SavedItemsRepository

/** Builds the saved-videos screen's shared view model over its repository. */
class SharedViewModelFactory(private val resources: Resources) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CyroLiaSharedViewModel(SavedItemsRepository(resources)) as T
}
