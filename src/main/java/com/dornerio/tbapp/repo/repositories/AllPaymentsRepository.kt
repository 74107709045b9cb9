package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.network.BaseRepository
import org.json.JSONArray

/**
 * Reads the payment SDK's callback payloads for the all-payments screen.
 */
class AllPaymentsRepository : BaseRepository() {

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
