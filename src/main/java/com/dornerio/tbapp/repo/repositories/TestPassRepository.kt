package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.models.tbPassBottomSheet.TBPassBottomSheetCoupon
import com.dornerio.tbapp.network.BaseRepository
import io.reactivex.Single

/** What the pass bottom sheet lists: the passes on sale, then its coupon row; and the student's pass. */
class TestPassRepository(resources: Resources) : BaseRepository() {

    private val passRepo = PassRepo(resources)

    /** The passes on sale in the server's order, followed by the coupon row with nothing applied. */
    fun getTestPasses(): Single<List<Any>> = passRepo.getPassesResponse().map { response ->
        val items = ArrayList<Any>(response.data.tbPasses)
        items.add(getBottomSheetCoupon(false))
        items
    }

    fun getBottomSheetCoupon(couponApplied: Boolean): TBPassBottomSheetCoupon =
        TBPassBottomSheetCoupon(isApplied = couponApplied)

    /** The student's current pass, which the sheet posts as its pass event. */
    fun getPassEvents(): Single<EventGsonTBPass> = passRepo.getPassFlow()
}
