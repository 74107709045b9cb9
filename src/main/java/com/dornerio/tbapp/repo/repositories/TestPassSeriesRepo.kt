/*
 * Fetches test-pass series data over the network as RxJava Singles through one Retrofit service.
 * Each public method calls one endpoint and maps the response through a private extractor that
 * unwraps its data field. The two extractors treat a missing data field differently.
 */
package com.dornerio.tbapp.repo.repositories

import app.network.api.TestPassApi
import com.dornerio.tbapp.models.testPassSeries.TestPassSeriesData
import com.dornerio.tbapp.models.testPassSeries.TestPassSeriesResponse
import com.dornerio.tbapp.models.testPassSeries.testPassSpecificSeries.TestPassSpecificCategoryResponse
import com.dornerio.tbapp.models.testPassSeries.testPassSpecificSeries.TestSeries
import com.dornerio.tbapp.network.BaseRepository
import java.util.Objects
import io.reactivex.Single

class TestPassSeriesRepo : BaseRepository() {

    private var service: TestPassApi = retrofit.create(TestPassApi::class.java)

    /**
     * The safe-call chain yields null when either data or testSeries is missing.
     */
    private fun extractTestSeries(response: TestPassSpecificCategoryResponse): ArrayList<TestSeries>? {
        return response.data?.testSeries
    }

    private fun extractTestSeriesData(response: TestPassSeriesResponse): ArrayList<TestPassSeriesData> {
        // If data is null, this throws NullPointerException, and the Single from
        // getTestSeriesCategories ends with that error instead of emitting a list.
        return Objects.requireNonNull(response.data)
    }

    fun getSpecificTestSeries(
        id: String,
        classType: String
    ): Single<ArrayList<TestSeries>?> {
        return service
            .getTestSeriesByCategory(id, classType)
            .map { response -> extractTestSeries(response) }
    }

    fun getTestSeriesCategories(classType: String): Single<ArrayList<TestPassSeriesData>> {
        return service
            .getTestSeriesCategories(classType)
            .map { testPassSeriesResponse -> extractTestSeriesData(testPassSeriesResponse) }
    }

}
