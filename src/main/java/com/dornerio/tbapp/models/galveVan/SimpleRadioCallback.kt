/*
 * An id and title pair, the same two fields SimpleRadio has, without subTitle or isSelected.
 */
package com.dornerio.tbapp.models.galveVan

import androidx.annotation.Keep

@Keep
class SimpleRadioCallback(
    var id: String = "",
    var title: String = ""
)
