// Stand-in for the Juspay payments SDK's JuspayResponseHandler (served by no registry here).
package `in`.juspay.hypersdk.data

interface JuspayResponseHandler {
    fun onResponse(response: String)
}
