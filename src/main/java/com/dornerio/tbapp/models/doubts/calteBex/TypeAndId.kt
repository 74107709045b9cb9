/*
 * A pair of id and type strings, both empty by default.
 */
package com.dornerio.tbapp.models.doubts.calteBex

import androidx.annotation.Keep

@Keep
class TypeAndId {
    var id: String = ""
    var type: String = ""
}
