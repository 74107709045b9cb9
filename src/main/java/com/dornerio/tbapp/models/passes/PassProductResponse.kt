package com.dornerio.tbapp.models.passes

import androidx.annotation.Keep

/** A pass product by id (v2.2 products): the pass as the payment screen sells it. */
@Keep
class PassProductResponse {
    var data: Data = Data()

    @Keep
    class Data {
        var product: TBPass? = null
    }
}
