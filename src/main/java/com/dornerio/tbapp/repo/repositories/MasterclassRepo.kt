/*
 * Gives coroutine and paging access to the masterclass endpoints through one Retrofit service
 * built from the inherited retrofit instance. Enrolment, series details, reminders and promotion
 * lookups each suspend on a single service call and return its result unchanged. Listing uses
 * Paging 3: a Pager wraps MasterclassPagingSource and exposes the pages as LiveData.
 */
package com.dornerio.tbapp.repo.repositories

import androidx.lifecycle.LiveData
import app.network.api.MasterclassApi
import androidx.paging.liveData
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.dornerio.tbapp.models.masterclassmodule.enroll.EnrolledModel
import com.dornerio.tbapp.models.masterclassmodule.enroll.EnrolledReqModel
import com.dornerio.tbapp.models.masterclassmodule.mcDetails.SeriesDetailsModel
import com.dornerio.tbapp.models.masterclassmodule.remind.RemindMeModel
import com.dornerio.tbapp.network.BaseRepository
import masterclass.MasterclassPagingSource
import okhttp3.RequestBody

class MasterclassRepo : BaseRepository() {

    private val service = retrofit.create(MasterclassApi::class.java)

    suspend fun enrollMasterclass(id: String?, map: EnrolledReqModel?) : EnrolledModel {
        return service.enrollInMasterclass(id, map)
    }

    fun getMasterclassPagingData(masterclassId: String, type: String, applyFilter: Boolean): LiveData<PagingData<Any>> {
        // Loads three items per page with no placeholders and keeps at most 100 items in memory.
        // With the default prefetch distance equal to the page size, 100 is well above the 3 + 2 ×
        // 3 = 9 minimum that PagingConfig requires.
        return Pager(
            config = PagingConfig(
                pageSize = 3,
                enablePlaceholders = false,
                maxSize = 100
            )
        ) {
            // Paging 3 calls this factory again after each invalidation, and each call must return
            // a new PagingSource.
            MasterclassPagingSource(service, masterclassId, type, 0, applyFilter)
        }.liveData
    }

    suspend fun getSeriesDetails(series_id: String?) : SeriesDetailsModel {
        return service.getASeriesDetailsBymId(series_id)
    }

    suspend fun remindMe(map: RequestBody?): RemindMeModel {
        return service.createReminder(map)
    }

    suspend fun getPromotionProduct(productId: String, type: String, uidToken: String?, source: String) =
        service.getPromotionProduct(productId, type, uidToken, source)
}
