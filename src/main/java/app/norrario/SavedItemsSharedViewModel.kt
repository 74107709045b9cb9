package app.norrario

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * What the saved screens (lessons, videos) share about their search bar and the last removal:
 * whether the search was closed, and whether a removal may still be undone.
 */
class SavedItemsSharedViewModel : ViewModel() {
    val searchText = MutableLiveData<String?>()
    val searchClosed = MutableLiveData<Boolean>()
    val removeStatus = MutableLiveData<Boolean>()
    val undoAvailable = MutableLiveData<Boolean>()

    /** The search is left: its text is dropped. */
    fun clearSearch() {
        searchText.value = null
    }

    /** The search is abandoned mid-way, e.g. by back: its text is dropped and it counts as closed. */
    fun cancelSearch() {
        searchText.value = null
        searchClosed.value = true
    }

    /** The screen starts over: no search, nothing to undo. */
    fun resetSavedItems() {
        clearSearch()
        clearUndoState()
    }

    fun clearUndoState() {
        undoAvailable.value = false
    }
}
