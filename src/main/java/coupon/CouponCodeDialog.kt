/*
 * Dialog that reads a coupon code from its text field, removes all spaces, and sends it with _for,
 * itemType and itemId to CouponRepo.applyCoupon on an io thread. The result is handled on the main
 * thread. On success, the code is stored on the result and in MySharedPreferences, a
 * "coupon_applied" CouponEvent is posted, and couponResult gets Success. On error, a
 * "coupon_failed" event is posted and couponResult gets Error. setupClickListeners looks up views
 * from dilaog_coupon_code, so it must run after setContentView in onCreate.
 */
package coupon

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.MutableLiveData
import com.google.android.material.button.MaterialButton
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.R
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.CouponRepo
import de.greenrobot.event.EventBus
import events.CouponEvent
import livedata.MutableBooleanLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CouponCodeDialog(
    context: Context,
    private val _for: String,
    private val itemType: String,
    private val itemId: String
) : Dialog(context) {
    /**
     * Observers receive one Success or Error value each time an applyCoupon call completes.
     */
    val couponResult = MutableBooleanLiveData<RequestResult<Any?>>()
    private var couponRepo : CouponRepo? = null

    @SuppressLint("CheckResult")
    private fun applyCoupon(couponCode: String){
        // Each tap creates a new CouponRepo and replaces the previous reference.
        couponRepo = CouponRepo()
        couponRepo?.applyCoupon(
            couponCode,
            _for,
            itemType,
            itemId
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // The typed code is attached to the result before it is saved, posted and
                // published.
                it.couponCode= couponCode
                MySharedPreferences.setCouponCode(couponCode)
                EventBus.getDefault().post(CouponEvent(it, "coupon_applied"))
                couponResult.value = RequestResult.Success(it)
            }, {
                EventBus.getDefault().post(CouponEvent(it, "coupon_failed"))
                couponResult.value = RequestResult.Error(it)
            })
    }

    private fun setupClickListeners() {
        findViewById<MaterialButton>(R.id.coupon_code_button).setOnClickListener {
            applyCoupon(
                findViewById<AppCompatEditText>(R.id.redeem_coupon_code_et).text.toString().replace(
                    " ",
                    ""
                )
            )
        }
    }

    init {
        // This instance is never used
        MutableLiveData<Any?>()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dilaog_coupon_code)
        setupClickListeners()
    }
}
