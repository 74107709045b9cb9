/*
 * Premium status reply, where both data and isPremium stay null when absent.
 */
package com.dornerio.tbapp.models.tbSelect.premium

import androidx.annotation.Keep

@Keep
class TbSelectUserPremiumStatusResponse(
    var data: Data? = null
) {
    @Keep
    class Data(var isPremium: Boolean? = null)
}
