package com.dornerio.tbapp.repo.repositories

import app.network.api.ReferralApi
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import kotlinx.coroutines.withContext

/** The referral card offered beside a module: the discount a referred friend gets on [discountFor]. */
class ModuleMapper private constructor() : BaseRepository() {

    private val referralApi: ReferralApi = retrofit.create(ReferralApi::class.java)

    suspend fun getReferralCard(
        moduleOne: String,
        moduleTwo: String,
        discountFor: String,
        isSkillCourse: Boolean = false
    ): ReferralCardResponse = referralApi.getReferredCardComponent(
        moduleOne, moduleTwo, discountFor, MySharedPreferences.getReferId(), isSkillCourse
    )

    /** The student's referral code, cashback and the students who joined with the code. */
    suspend fun getReferredUsers() = withContext(getIoDispatcher()) {
        referralApi.fetchReferredUsers("{\"cashbackAmount\": 1, \"referrals\": 1}")
    }

    companion object {
        private val mapper by lazy { ModuleMapper() }

        @JvmStatic
        fun getInstance(): ModuleMapper = mapper
    }
}
