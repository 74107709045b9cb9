/*
 * Acts as a paging factory that makes a fresh data source on each create. It stores that source as
 * currentSource and posts it on sources, so observers can reach the current source's state and its
 * retry.
 */
package suggestedtestsdata

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/** Pages of the test series suggested for the student's exams; a new source after each invalidation. */
class WelnoLorRepository(private val resources: Resources) : DataSource.Factory<Long, PopularTestSeries>() {

    /**
     * Shared by every source this factory creates, so all their loads run on the default
     * dispatcher.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    private val sources = MutableLiveData<WelnoLorDataSource>()
    /**
     * Only create sets this, so reading it before the first create throws.
     */
    lateinit var currentSource: WelnoLorDataSource

    override fun create(): DataSource<Long, PopularTestSeries> {
        currentSource = WelnoLorDataSource(coroutineScope, resources)
        sources.postValue(currentSource)
        return currentSource
    }

    fun getSources(): LiveData<WelnoLorDataSource> = sources
}
