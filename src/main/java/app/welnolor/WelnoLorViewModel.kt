/*
 * Pages PopularTestSeries through WelnoLorRepository acting as the data source factory, ten per
 * page without placeholders, built in init so welnoLor is set before any read. Request state and
 * retry use the repository's latest source, and refresh invalidates the current one so a new
 * source is created.
 */
package app.welnolor

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import com.dornerio.tbapp.network.RequestResult
import suggestedtestsdata.WelnoLorDataSource
import suggestedtestsdata.WelnoLorRepository

class WelnoLorViewModel (resources: Resources) : ViewModel() {
    private var repository: WelnoLorRepository = WelnoLorRepository(resources)
    lateinit var welnoLor: LiveData<PagedList<PopularTestSeries>>

    init {
        loadWelnoLor()
    }

    private fun loadWelnoLor(){
        val config = PagedList.Config.Builder()
            .setEnablePlaceholders(false)
            .setPageSize(10)
            .build()

        welnoLor = LivePagedListBuilder(repository, config).build()
    }

    /**
     * switchMap follows each new data source and exposes that source's state.
     */
    fun getRequestState(): LiveData<RequestResult<Any>> = Transformations.switchMap(
        repository.getSources(),
        WelnoLorDataSource::state
    )

    fun retryLoad() = repository.getSources().value?.retry()

    fun getIsWelnoLorEmpty(): Boolean{
        val isEmpty = welnoLor.value?.isEmpty()
        // Reports true until a first page list arrives.
        return isEmpty?:true
    }

    fun refresh(){
        repository.currentSource.invalidate()
    }
}
