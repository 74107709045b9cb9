package com.dornerio.tbapp.repo.repositories

import app.network.api.PaymentApi
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * The all-payments screen's calls (its payment options, card details, free claims) and the readers
 * of the payment SDK's callback payloads.
 */
class AllPaymentsRepository : BaseRepository() {

    private val api by lazy { getRetrofit().create(PaymentApi::class.java) }

    suspend fun getPaymentPartners(productId: String, productType: String) =
        withContext(getIoDispatcher()) { api.getPaymentPartners(productId, productType).data }

    suspend fun getCardMeta(bin: String) = withContext(getIoDispatcher()) { api.getCardMeta(bin) }

    suspend fun claimFreeProduct(productId: String, productType: String, couponCode: String) =
        withContext(getIoDispatcher()) { api.claimFreeProduct(productId, productType, couponCode) }

    /** Each linked wallet's name mapped to its current balance (null when the SDK sent none). */
    fun parseWalletBalances(list: JSONArray): HashMap<String, Any?> {
        val balances = HashMap<String, Any?>()
        for (i in 0 until list.length()) {
            val wallet = list.optJSONObject(i) ?: continue
            if (!wallet.optBoolean("linked", true)) continue
            balances[wallet.optString("wallet")] = wallet.opt("currentBalance")
        }
        return balances
    }

    /** The package names of the UPI apps installed on the device. */
    fun parseUpiAvailableApps(availableApps: JSONArray): List<String> =
        (0 until availableApps.length()).mapNotNull { i ->
            availableApps.optJSONObject(i)?.optString("packageName")?.takeIf { it.isNotEmpty() }
        }
}
