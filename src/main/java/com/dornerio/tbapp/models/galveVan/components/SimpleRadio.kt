/*
 * One radio option: id, title, subtitle and a selection flag that starts false.
 */
package com.dornerio.tbapp.models.galveVan.components

import androidx.annotation.Keep

@Keep
class SimpleRadio(
    var id: String = "",
    var title: String = "",
    var subTitle: String = "",
    var isSelected: Boolean = false
)
