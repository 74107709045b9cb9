/*
 * Fetches pass data through PassApi and derives display values from it. The four getters hand back
 * the raw Singles. getPassNotices combines the pass list with the user's current pass to build at
 * most one notice. The remaining helpers compute 30-day costs and offer status for single passes
 * without any network call.
 */
package com.dornerio.tbapp.repo.repositories

import io.reactivex.schedulers.Schedulers

import android.content.res.Resources
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.events.EventGsonTBPass
import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.pageScreen.PassesPageRespose
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.tbpass.TBPassResponse
import com.dornerio.tbapp.network.BaseRepository
import i70.OfferTimer
import io.reactivex.Single
import app.network.api.PassScreenService
import app.network.api.PassApi
import util.DurationFormatter
import java.util.Date

class PassRepo(resources: Resources) : BaseRepository() {

    private val passService: PassScreenService = retrofit.create(
        PassScreenService::class.java
    )

    private val tbPassService: PassApi =
        retrofit.create(PassApi::class.java)


    fun getPassesPage(): Single<PassesPageRespose> {
        return tbPassService.getPassPageResponse()
    }

    fun getTbPassResponse(): Single<TBPassResponse> {
        return tbPassService.getTbPass()
    }

    fun getPassesResponse(): Single<EventGsonTBPasses> {
        return tbPassService.getTbPasses()
    }

    fun getPassFlow(): Single<EventGsonTBPass> {
        return tbPassService.getTbPassEvent()
    }

    fun getPassNotices(): Single<List<Any>> {

        val userDataRepo = UserDataRepo()

        // Both sources subscribe on the IO scheduler, so the two requests run in parallel. zip
        // emits once both succeed and fails if either one fails.
        val passes = tbPassService.getTbPasses().subscribeOn(Schedulers.io())
        val user = userDataRepo.getUserPassDetailsMapped().subscribeOn(Schedulers.io())

        // pairs the available passes with the user's current pass and builds the notices from both
        return Single.zip(passes, user) { tbPasses: EventGsonTBPasses, curPass: UserPassDetailsData ->
            buildPassNotices(tbPasses, curPass)
        }
    }

    /**
     * A user with an existing pass only gets an expiry notice, and only when fewer than 14 days
     * are left: 13 days shows it, 14 does not. Otherwise the offer timer notice is added when
     * there is one.
     */
    private fun buildPassNotices(
        passes: EventGsonTBPasses,
        user: UserPassDetailsData?
    ): List<Any> = mutableListOf<Any>().also { mList ->

        if (user != null && user.exists()) {

            val durationPassData = DurationFormatter.expiryNotice(user)

            if (durationPassData != null && durationPassData.daysLeftToExpire < 14) {
                mList.add(durationPassData)
            }
        } else {

            val timerNotice = OfferTimer.offerNotice(passes, user)
            if (timerNotice != null) {
                mList.add(timerNotice)
            }
        }
    }

    fun lowestGlobalDailyCost(passes: ArrayList<TBPass>): Int {

        // 99999 is returned unchanged when the list holds no "globalPass".
        var lowestCost = 99999

        passes.forEach { pass ->

            if (pass.type.equals("globalPass")) {
                val days = DateFormatter.validityDays(pass.validity)
                // Integer cost scaled to 30 days, truncated: a cost of 900 over 90 days gives 900
                // * 30 / 90 = 300.
                val costPerMonth = pass.cost * 30 / days

                if (costPerMonth < lowestCost) {
                    lowestCost = costPerMonth
                }
            }
        }

        return lowestCost
    }

    fun lowestOldGlobalDailyCost(passes: ArrayList<TBPass>): Int {

        var lowestCost = 99999

        passes.forEach { pass ->

            if (pass.type.equals("globalPass")) {
                val days = DateFormatter.validityDays(pass.validity)
                // Same as lowestGlobalDailyCost, but computed from oldCost.
                val costPerMonth = pass.oldCost * 30 / days

                if (costPerMonth < lowestCost) {
                    lowestCost = costPerMonth
                }
            }
        }

        return lowestCost
    }

    fun dailyCost(tbPass: TBPass): Int {

        // For example, a cost of 499 over 30 days gives 499 * 30 / 30 = 499, so the figure is per
        // 30 days.
        return (tbPass.cost * 30 / DateFormatter.validityDays(tbPass.validity))

    }

    fun hasActiveOffer(tbPass: TBPass): Boolean {

        // Both deals are checked against the current time, and either one being active is enough.
        if (tbPass.offers.lightningDeal.isOfferActive(Date())) {
            return true

        } else if (tbPass.offers.normalDeal.isOfferActive(Date())) {
            return true
        }

        return false
    }

}
