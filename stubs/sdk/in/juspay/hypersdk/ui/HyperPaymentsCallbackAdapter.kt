// Stand-in for the Juspay payments SDK's HyperPaymentsCallbackAdapter (served by no registry here).
package `in`.juspay.hypersdk.ui

import `in`.juspay.hypersdk.data.JuspayResponseHandler
import org.json.JSONObject

abstract class HyperPaymentsCallbackAdapter {
    abstract fun onEvent(data: JSONObject, handler: JuspayResponseHandler?)
}
