/*
 * A title and a subtitle, both mutable and empty by default.
 */
package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
class ValneTroHeaderItem {
    var title: String = ""
    var subtitle: String = ""
}
