/*
 * Holds three lateinit ids; reading one before assignment throws
 * UninitializedPropertyAccessException.
 */
package com.dornerio.tbapp.models.params

import androidx.annotation.Keep

@Keep
class RegisterModuleParams {
    lateinit var productId: String
    lateinit var sectionId: String
    lateinit var moduleId: String

}
