package com.dornerio.tbapp.models.masterclassmodule.promotion

import androidx.annotation.Keep

@Keep
class MasterclassPromotionDetails {
    var data: Data = Data()

    @Keep
    class Data {
        var products: List<Product>? = null
    }

    @Keep
    class Product(var id: String? = null)
}
