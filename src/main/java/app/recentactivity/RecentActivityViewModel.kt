/*
 * Loads the timeline into one LiveData that moves from Loading to Success or Error.
 */
package app.recentactivity

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

/** Loads the recent-activity timeline; the screen renders the first list of the result (the day groups). */
class RecentActivityViewModel(private val resources: Resources) : ViewModel() {

    private val repository = RecentActivityRepository()
    private val recentActivities = MutableLiveData<RequestResult<Any>>()

    fun getRecentActivitiesData(): LiveData<RequestResult<Any>> = recentActivities

    fun fetchRecentActivities() {
        // A fetch already in progress makes further calls do nothing.
        if (recentActivities.value is RequestResult.Loading) return
        recentActivities.value = RequestResult.Loading(null)
        viewModelScope.launch {
            recentActivities.value = try {
                // The entries are wrapped as a list inside a list, the shape the screen reads; any
                // exception becomes an Error result instead of crashing the scope.
                RequestResult.Success(arrayListOf(ArrayList<Any>(repository.getRecentActivities())))
            } catch (e: Exception) {
                RequestResult.Error(e)
            }
        }
    }
}
