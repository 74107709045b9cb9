/*
 * Applies a coupon code through CouponRepo on an RxJava io thread and publishes the outcome as a
 * RequestResult in result on the main thread. On success the entered code is stamped onto the
 * response, and on failure the error first goes through the repo's error parser. Pending requests
 * are disposed when the ViewModel is cleared.
 */
package app.coupon

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import com.dornerio.tbapp.models.coupon.CouponCodeResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.CouponRepo

class CouponApplyViewModel(val couponCodeRepo: CouponRepo) : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * Disposing the pending request means no callback posts to result after the ViewModel is gone.
     */
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
    private fun forwardSuccess(code: String, response: CouponCodeResponse?) {
        postSuccess(response, code)
    }

    private fun forwardError(e: Throwable) {
        val parsed = couponCodeRepo.parseCouponError(e)
        postError(parsed ?: e)
    }

    private fun postError(e: Throwable) {
        // setValue has to run on the main thread, and observeOn in applyCoupon delivers both
        // callbacks there.
        this.result.setValue(RequestResult.Error(e))
    }

    private fun postSuccess(response: CouponCodeResponse?, couponCode: String) {
        // A null response is still posted as a Success that carries null.
        response?.couponCode = couponCode
        this.result.setValue(RequestResult.Success(response))
    }

    /**
     * If the repo returns no observable, nothing is subscribed and result is never updated.
     */
    fun applyCoupon(code: String, itemId: String, itemType: String) {
        // On failure, errors the repo cannot parse come back null and the original error is posted
        // instead.
        couponCodeRepo.applyCoupon(code, "", itemType, itemId)
            ?.subscribeOn(Schedulers.io())?.observeOn(
                AndroidSchedulers.mainThread())?.subscribe(
                { couponCodeResponse -> forwardSuccess(code, couponCodeResponse) },
                { e -> forwardError(e) })
            ?.let { disposables.add(it) }
    }

    val result: MutableLiveData<RequestResult<Any?>> = MutableLiveData()
}
