package com.dornerio.tbapp.models.masterclassmodule.promotion

import androidx.annotation.Keep

@Keep
class MasterclassPromotionDetails {
    var success: Boolean? = null
    var data: Data = Data()

    @Keep
    class Data {
        var products: List<Product>? = null
        /** The promotion the class's live node announced; set by the app. */
        var promotion: MasterclassPromotion? = null
    }

    @Keep
    class Product(var id: String? = null)
}
