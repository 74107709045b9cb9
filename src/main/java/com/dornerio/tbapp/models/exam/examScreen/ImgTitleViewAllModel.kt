/*
 * A mutable header model: a title with three markers, all defaulting to empty or false.
 */
package com.dornerio.tbapp.models.exam.examScreen

import androidx.annotation.Keep

@Keep
class ImgTitleViewAllModel(
    var title: String = "",
    var isLinkMessage: Boolean = false,
    var courseScreenType: String = "",
    var isTrending: Boolean = false
)
