/*
 * Carries only a success flag, which is false when absent.
 */
package com.dornerio.tbapp.models.masterclassmodule.lessonPromotion

import androidx.annotation.Keep

@Keep
class ProductResponseModel {
    var success: Boolean = false
}
