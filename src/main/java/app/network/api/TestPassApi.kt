/*
 * Declares two Retrofit GETs, each emitted once as an RxJava Single. One lists test-series
 * categories for a testSeriesType; the other lists the series within one category id for the same
 * type.
 */
package app.network.api

import io.reactivex.Single
import com.dornerio.tbapp.models.testPassSeries.TestPassSeriesResponse
import com.dornerio.tbapp.models.testPassSeries.testPassSpecificSeries.TestPassSpecificCategoryResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TestPassApi {

    @GET("api/v2.2/test-series/categories")
    fun getTestSeriesCategories(
        @Query("testSeriesType") testSeriesType: String,
    ): Single<TestPassSeriesResponse>

    @GET("api/v2.2/category/{id}/test-series")
    fun getTestSeriesByCategory(
        @Path("id") id: String,
        @Query("testSeriesType") testSeriesType: String,
    ): Single<TestPassSpecificCategoryResponse>
}
