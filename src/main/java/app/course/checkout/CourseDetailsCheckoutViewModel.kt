/*
 * Holds the checkout state for one course. getCourseDetails loads a CourseResponse and stores it
 * inside requestState as a Success, and the other methods read that same object back through
 * getCourseResponseValue. Coupon changes mutate the held response in place, so observers of
 * requestState are not told until refreshCourseResponse posts it again.
 */
package app.course.checkout

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.Product
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CourseModuleRepository
import kotlinx.coroutines.launch

class CourseDetailsCheckoutViewModel(
    val productRepo: CourseModuleRepository
) : ViewModel() {

    val requestState = MutableLiveData<RequestResult<Any>>()
    val courseResponseLiveData = MutableLiveData<CourseResponse>()
    val productLiveData = MutableLiveData<Product?>()
    val productIdLiveData = MutableLiveData<String?>()

    private fun postError(e: Exception) {
        requestState.value = RequestResult.Error(e)
    }

    private fun postSuccess(response: CourseResponse) {
        requestState.value = RequestResult.Success(response)
    }

    fun applyCouponCode(couponCode: String?) {
        val courseResponse = getCourseResponseValue()
        courseResponse?.couponCode = couponCode
        courseResponseLiveData.value = courseResponse
    }

    /** Drops the applied coupon from the held course without starting a payment. */
    fun clearCoupon() {
        // Unlike applyCouponCode, no LiveData is set, so observers see the change only after
        // refreshCourseResponse.
        getCourseResponseValue()?.couponCode = null
    }

    fun getCourseResponseValue(): CourseResponse? {
        // Returns null while the state is Loading or Error. The cast holds because only
        // CourseResponse values are ever wrapped in Success here.
        return if (requestState.value is RequestResult.Success<*>)
            (requestState.value as RequestResult.Success<*>).value as CourseResponse
        else null
    }

    fun getCourseDetails(courseID: String) {
        requestState.value = RequestResult.Loading(Any())
        viewModelScope.launch {
            try {
                val response = productRepo.getCourseDetails(courseID)
                postSuccess(response)
            } catch (e: Exception) {
                postError(e)
            }
        }
    }

    fun refreshCourseResponse() {
        getCourseResponseValue()?.let {
            requestState.value = RequestResult.Success(it)
        }
    }

    fun updateProductSelection() {
        val response = getCourseResponseValue()
        // A premium product publishes only its id. Any other case publishes the product itself,
        // which is null when no response is loaded.
        if (response?.data?.product?.premium == true) {
            productIdLiveData.value = response.data?.product?.id
        } else {
            productLiveData.value = response?.data?.product
        }
    }
}
