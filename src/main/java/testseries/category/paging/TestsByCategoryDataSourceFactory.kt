/*
 * Builds a new TestsByCategoryDataSource each time paging asks for one, and every instance shares
 * one Default-dispatcher scope. The newest instance is kept in a field and posted to
 * dataSourceLiveData, so callers can reach its results and its retry.
 */
package testseries.category.paging

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class TestsByCategoryDataSourceFactory(private val categoryID: String, private val resources: Resources) : DataSource.Factory<Long, Any>() {

    private val coroutineScope = CoroutineScope(Dispatchers.Default)
    lateinit var testsByCategoryDataSource: TestsByCategoryDataSource
    val dataSourceLiveData = MutableLiveData<TestsByCategoryDataSource>()

    override fun create(): DataSource<Long, Any> {
        testsByCategoryDataSource = TestsByCategoryDataSource(categoryID, coroutineScope, resources)
        dataSourceLiveData.postValue(testsByCategoryDataSource)
        return testsByCategoryDataSource
    }

    fun getDataSource(): TestsByCategoryDataSource {
        // Throws UninitializedPropertyAccessException if create has not run yet.
        return testsByCategoryDataSource
    }
}
