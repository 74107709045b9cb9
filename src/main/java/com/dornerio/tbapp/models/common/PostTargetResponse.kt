/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.dornerio.tbapp.models.common

import androidx.annotation.Keep

@Keep
class PostTargetResponse
