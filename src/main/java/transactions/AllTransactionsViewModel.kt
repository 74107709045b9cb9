/*
 * Drives paged loading of transactions: each call launches a coroutine that posts Loading, asks
 * the repository for the accumulated list, updates the paging counters and posts Success with the
 * whole list, or Error if anything throws. Once allLoaded is set, further calls do nothing.
 */
package transactions

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class AllTransactionsViewModel(private val resources: Resources) : ViewModel() {

    private var loadedCount = 0
    private var allLoaded = false
    val resultLiveData: MutableLiveData<RequestResult<Any>> = MutableLiveData()
    private val repository = AllTransactionsRepo(resources)

    fun getAllTransactions(transactionsProjection: String) {
        if (!allLoaded) {
            viewModelScope.launch {
                try {
                    resultLiveData.value = RequestResult.Loading("Loading")
                    val response = repository.getTransactionDetail(loadedCount,transactionsProjection)
                    addToList(response as ArrayList<*>, loadedCount)
                    resultLiveData.value = RequestResult.Success(response)
                } catch (e: Exception) {
                    e.printStackTrace()
                    resultLiveData.value = RequestResult.Error(e)
                }
            }
        }
    }

    // items is every transaction loaded so far; a page that adds none after earlier items means
    // everything has been loaded
    private fun addToList(items: ArrayList<*>?, currentCount: Int) {
        if (items != null) {
            // Example: after pages of 20 and 15, loadedCount is 35; if the next list is still 35
            // long, allLoaded becomes true. An empty first result (0 == 0) does not set it,
            // because loadedCount is still 0.
            if (items.size == currentCount) {
                if (loadedCount > 0) {
                    allLoaded = true
                }
            } else {
                loadedCount = items.size
            }
        }
    }
}
