/*
 * Holds the category list shared by the bottom sheet and its host, derives the filtered list shown
 * in the sheet, and publishes the applied categories after posting the selection. Both derived
 * lists hold the same Category objects as categories, so selection changes made in the rows show
 * up here.
 */
package app.bravotix

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.Category
import kotlinx.coroutines.launch

class BravoTixSharedViewModel : ViewModel() {
    var categories: MutableList<Any> = mutableListOf()
    val repo = BravoTixRepo()
    val filteredCategories: MutableLiveData<MutableList<Any>> = MutableLiveData()
    val appliedCategories: MutableLiveData<MutableList<Any>> = MutableLiveData()

    /**
     * The response is discarded. appliedCategories is set only if postSuperGroups did not throw;
     * if it fails, nothing is published.
     */
    fun applyFilter() {
        viewModelScope.launch {
            try {
                repo.postSuperGroups(categories)
            } catch (ex: Exception) {

                return@launch
            }
            try {
                appliedCategories.value = categories
            } catch (ex: Exception) {

            }
        }
    }

    /**
     * Keeps only Category items with isFilter set, in their original order.
     */
    fun updateFilteredCategories() {
        val filteredMutableList: MutableList<Any> = mutableListOf()
        categories.map {
            if (it is Category) {
                if (it.isFilter) filteredMutableList.add(it)
            }

        }

        filteredCategories.value = filteredMutableList
    }

}
