/*
 * Holds a started payment's transaction and Razorpay client parameters, along with several
 * nullable slots for what is bought. Those slots are course response, TBPass, ValneTro, test
 * series, an untyped product and product ids, plus free-test markers.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.ValneTro
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.testSeriesSections.models.TestSeries
import org.json.JSONObject

/** A started payment: its transaction and gateway order, and the product it buys (set by the app). */
@Keep
class PaymentResponse {
    var courseResponse: CourseResponse? = null
    var product: Any? = null
    var productId: Array<String>? = null
    var razorpayClientParams: RazorpayClientParams? = null
    var tbPass: TBPass? = null
    var transaction: String? = null
    var valneTro: ValneTro? = null
    var testSeries: TestSeries? = null
    var isFree: Boolean = false
    var freeTestIds: Array<String>? = null
    /**
     * A JVM transient field, so Java serialization skips this JSON object, and so does Gson under
     * its default rules.
     */
    @Transient
    var groupPurchaseInfo: JSONObject? = null

    /**
     * Client parameters for Razorpay checkout: amount, description, key, name and order id.
     */
    @Keep
    class RazorpayClientParams {
        var amount: Int = 0
        var description: String = ""
        var key: String = ""
        var name: String = ""
        var order_id: String = ""
    }
}
