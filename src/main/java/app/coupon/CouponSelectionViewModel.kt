/*
 * Holds the coupon state for a selection screen: the last applied CouponCodeResponse, the coupon
 * matched to a course, and a cleared response. applyCourseFilter picks the coupon entry for one
 * course and reports through selectedCoupon whether one was found. clearCoupon removes the code
 * from the stored response and publishes it again.
 */
package app.coupon

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.models.coupon.CouponData
import livedata.DataEvent

class CouponSelectionViewModel : ViewModel() {
    val couponResponse: MutableLiveData<CouponCodeResponse?> = MutableLiveData()
    private var couponDataList: List<CouponData>? = null
    var couponCode: String? = null
    val selectedCoupon: MutableLiveData<DataEvent<Pair<Boolean, CouponData?>>> =
        MutableLiveData()
    val clearedResponse: MutableLiveData<CouponCodeResponse> = MutableLiveData()

    /**
     * Ids are compared with equals on Any, so an id of another type never matches. If couponData
     * is null, nothing is posted and selectedCoupon keeps its old value.
     */
    fun applyCourseFilter(courseID: Any, couponCodeResponse: CouponCodeResponse) {
        val filteredCoupons =
            couponCodeResponse.couponCodeDetails.couponData?.filter { it.id == courseID }
        couponDataList = filteredCoupons
        couponCode = couponCodeResponse.couponCode
        couponDataList?.let { coupons ->
            if (coupons.isNotEmpty()) {
                // Only the first match is used, and its description is filled in from the
                // response's meta info.
                val coupon = coupons.first()
                coupon.couponDesc = couponCodeResponse.couponCodeDetails.couponMetaInfo.couponDesc
                selectedCoupon.setValue(
                    DataEvent(
                        Pair(true, coupon)
                    )
                )
            } else {
                // This clears the code on the response stored in couponResponse, not on the
                // argument, and does nothing if none is stored.
                getCouponResponseValue()?.couponCode = null
                selectedCoupon.setValue(
                    DataEvent(Pair(false, null))
                )
            }
        }
    }

    private fun getCouponResponseValue(): CouponCodeResponse? =
        if (couponResponse.value == null) {
            null
        } else {
            couponResponse.value as CouponCodeResponse
        }

    fun setCouponResponse(response: CouponCodeResponse) {
        couponResponse.setValue(response)
    }

    /**
     * The stored response is changed in place, so anyone holding it sees couponCode as null. The
     * same object is then posted, or null when none is stored, and this view model's couponCode
     * field keeps its value.
     */
    fun clearCoupon() {
        getCouponResponseValue()?.couponCode = null
        clearedResponse.value = getCouponResponseValue()
    }
}
