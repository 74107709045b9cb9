/*
 * Fetches and verifies coupons through the repository in viewModelScope coroutines and publishes
 * each outcome to LiveData as a RequestResult for observers. The bundle supplies the target used
 * when a code is verified. showLoading only sets the loading flag.
 */
package solveTor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.DynamicCouponRepository
import coupon.VolleyRequestHelper
import kotlinx.coroutines.launch

class DynamicCouponViewModelV2(val repo: DynamicCouponRepository, val dynamicCouponBundle: DynamicCouponBundle) :
    ViewModel(), VolleyRequestHelper {

    val couponsResult = MutableLiveData<RequestResult<Any?>>()
    val applyResult = MutableLiveData<RequestResult<Any?>>()
    val loading = MutableLiveData<Boolean>()

    fun getCoupons(prodIds: String) {
        viewModelScope.launch {
            try {
                // Loading is posted before the fetch so observers see it first. Assigning value
                // directly works because viewModelScope runs on the main thread.
                couponsResult.value = RequestResult.Loading("Fetching coupons...")
                couponsResult.value = RequestResult.Success(
                    repo.fetchDynamicCoupons(prodIds))
            } catch (e: Exception) {
                couponsResult.value = RequestResult.Error(e)
            }
        }
    }

    override fun applyCoupon(code: String) {
        viewModelScope.launch {
            try {
                val response = repo.verifyCoupon(
                    code,
                    dynamicCouponBundle._for,
                    dynamicCouponBundle.itemType,
                    dynamicCouponBundle.itemId
                )
                // Copies the code from the nested coupon details onto the response's top-level
                // field before the response is published as Success.
                response.couponCode = response.couponCodeDetails.couponMetaInfo.couponCode
                applyResult.value = RequestResult.Success(response)
            } catch (e: Exception) {
                applyResult.value = RequestResult.Error(e)
            }
        }
    }

    override fun showLoading() {
        loading.value = true
    }


}
