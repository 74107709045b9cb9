package app.attempted

import android.content.Context
import android.content.res.Resources
import app.network.api.PassApi
import callback.ResultCallback
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.models.notification.NotificationCountResponse
import com.dornerio.tbapp.models.testSeries.explore.EnrolledExamsSectionTitleViewAllViewType
import com.dornerio.tbapp.models.testSeries.explore.TestSeriesExploreSectionTitle
import com.dornerio.tbapp.repo.repositories.NotificationRepo
import com.dornerio.tbapp.repo.repositories.TestSeriesRepository
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.withContext

/** Test series lists for the explore, enrolled and by-category screens. */
class ResourceRepository(private val resources: Resources) : TestSeriesRepository() {

    /** One page of a category's test series; skip and limit are the page's offset and size. */
    suspend fun getTestsByCategory(categoryId: String, skip: String, limit: String): List<Any> =
        withContext(ioDispatcher) {
            getApi().getPopularTests(getPopularTestSeriesQuery(), categoryId, skip, limit, "")
                ?.data?.popularTestSeries.orEmpty()
        }

    /** The first page of a category's test series. */
    suspend fun getTestsByCategoryFirstPage(categoryId: String, skip: String, limit: String): List<Any> =
        withContext(ioDispatcher) {
            getApi().getPopularTests(getPopularTestSeriesQuery(), categoryId, skip, limit, "")
                ?.data?.popularTestSeries.orEmpty()
        }

    /** The student's pass standing, handed to [callback] on the main thread; a failure is only logged. */
    fun fetchTBPassEvents(callback: ResultCallback<EventGsonTBPass>, context: Context) {
        retrofit.create(PassApi::class.java).getTbPassEvent()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onResult(it) }, { it.printStackTrace() })
    }

    /** The explore page: enrolled test series, exam categories, then the popular test series. */
    suspend fun getExploreTestSeries(): MutableList<Any> = withContext(ioDispatcher) {
        val items = mutableListOf<Any>()
        getPririRia("")?.data?.takeIf { it.testSeries.isNotEmpty() }?.let {
            items.add(EnrolledExamsSectionTitleViewAllViewType(R.string.enrolled_test_series))
            items.add(it)
        }
        getExamCategories().takeIf { !it.data.isNullOrEmpty() }?.let { items.add(it) }
        val popular = getTestsByCategory("", "0", "10")
        if (popular.isNotEmpty()) {
            items.add(TestSeriesExploreSectionTitle(R.string.popular_exam))
            items.addAll(popular)
        }
        items
    }

    /** Registers the student for a live test or quiz. */
    fun register(id: String?, type: String): Single<Any> = SectionRepo(resources).requestTestDetails(id.orEmpty(), type)

    suspend fun getNotificationCount(): NotificationCountResponse? = NotificationRepo().getNotificationCount()
}
