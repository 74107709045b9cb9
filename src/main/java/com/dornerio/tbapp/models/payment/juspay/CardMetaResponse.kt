package com.dornerio.tbapp.models.payment.juspay

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** What the card's first six digits tell: its type, bank and brand, and the brand's icon. */
@Keep
class CardMetaResponse(
    var success: Boolean = false,
    @SerializedName("data") var metaDetails: CardMetaDetails = CardMetaDetails()
) {
    @Keep
    class CardMetaDetails(
        var id: String = "",
        var type: String = "",
        var bank: String = "",
        var brand: String = "",
        var img: String? = null
    )
}
