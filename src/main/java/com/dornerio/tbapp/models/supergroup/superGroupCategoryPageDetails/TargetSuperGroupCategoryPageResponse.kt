/*
 * Has no fields, so only its type can carry meaning.
 */
package com.dornerio.tbapp.models.supergroup.superGroupCategoryPageDetails

import androidx.annotation.Keep

@Keep
class TargetSuperGroupCategoryPageResponse
