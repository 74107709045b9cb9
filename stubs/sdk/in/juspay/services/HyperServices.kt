// Stand-in for the Juspay payments SDK's HyperServices (served by no registry here). It starts no
// payment and grants nothing: initiate answers a failed initiate_result, process a failed
// process_result, each later on the main thread as the SDK's callback does, and back is never
// consumed.
package `in`.juspay.services

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import `in`.juspay.hypersdk.ui.HyperPaymentsCallbackAdapter
import org.json.JSONObject

class HyperServices(val activity: FragmentActivity, val container: ViewGroup) {

    private var callback: HyperPaymentsCallbackAdapter? = null
    private val main = Handler(Looper.getMainLooper())

    fun initiate(payload: JSONObject, callback: HyperPaymentsCallbackAdapter) {
        this.callback = callback
        main.post { this.callback?.onEvent(failure("initiate_result", payload), null) }
    }

    fun process(payload: JSONObject) {
        main.post { callback?.onEvent(failure("process_result", payload), null) }
    }

    fun onBackPressed(): Boolean = false

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {}

    fun terminate() {
        callback = null
    }

    private fun failure(event: String, request: JSONObject) = JSONObject()
        .put("event", event)
        .put("requestId", request.optString("requestId"))
        .put("error", true)
        .put("errorMessage", "payment service unavailable")
        .put("payload", JSONObject().put("status", "failure"))
}
