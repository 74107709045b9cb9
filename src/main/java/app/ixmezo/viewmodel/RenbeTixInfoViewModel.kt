/*
 * Loads post-payment, share and referral-card data through one PostPaymentScreenRepo and publishes
 * each on its own LiveData. fetchPostPaymentData posts Loading, then Success or Error, and on
 * success also stores the pass expiry date in RenbeTixState. fetchReferralData and
 * loadReferralList post no Loading state.
 */
package app.ixmezo.viewmodel

import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.renbetix.RenbeTixState
import com.dornerio.tbapp.models.referral.ReferredUserResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.PostPaymentScreenRepo
import kotlinx.coroutines.launch

class RenbeTixInfoViewModel(
    private val resources: Resources,
) : ViewModel() {
    val repository: PostPaymentScreenRepo = PostPaymentScreenRepo(resources)
    val postPaymentLiveData = MutableLiveData<RequestResult<Any>>()

    val referralLiveData = MutableLiveData<RequestResult<Any>>()
    val referredUserLiveData = MutableLiveData<ReferredUserResponse>()

    fun fetchPostPaymentData(
        courseId: String,
        courseName: String,
        isTBPassAvailable: Boolean,
        startingTime: String,
        bundlePrice: Int,
        passValidity: String,
        hasJoinedCommunity: Boolean,
        hasPostPaymentLive: Boolean,
    ) {
        viewModelScope.launch {
            try {
                postPaymentLiveData.value = RequestResult.Loading("")
                // The repository result is destructured into two values: the data to publish and
                // the pass expiry date.
                val (postPaymentData, tbPassExpiryDateExternal) = repository.getTbPassExpiryDate(
                    courseId,
                    courseName,
                    isTBPassAvailable,
                    startingTime,
                    bundlePrice,
                    passValidity,
                    hasJoinedCommunity,
                    hasPostPaymentLive
                )
                // The cast throws if the expiry value is null or not a String. The catch below
                // then posts Error, and nothing is stored in RenbeTixState.
                RenbeTixState.setTbPassExpiryDate(tbPassExpiryDateExternal as String)
                postPaymentLiveData.value = RequestResult.Success(postPaymentData)

            } catch (e: Exception) {
                e.printStackTrace()
                postPaymentLiveData.value = RequestResult.Error(e)
            }

        }
    }

    fun fetchReferralData() {
        viewModelScope.launch {
            try {
                val data = repository.getShareData()
                referredUserLiveData.value = data
            } catch (e: Exception) {
                // On failure only the stack trace is printed, and referredUserLiveData keeps its
                // previous value.
                e.printStackTrace()
            }
        }
    }

    fun loadReferralList(
        hasReferred: Boolean,
        courseIcon: String,
        courseName: String,
    ) {
        // This runs on the caller's thread, not in a coroutine, so assigning value requires the
        // caller to be on the main thread.
        try {
            val referralList = repository.getReferralCards(
                hasReferred,
                courseIcon,
                courseName
            )
            referralLiveData.value = RequestResult.Success(referralList)
        } catch (e: Exception) {
            e.printStackTrace()
            referralLiveData.value = RequestResult.Error(e)
        }

    }

}
