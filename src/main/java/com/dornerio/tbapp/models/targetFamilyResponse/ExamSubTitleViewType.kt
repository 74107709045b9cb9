/*
 * Has no fields, so only its type can carry meaning.
 */
package com.dornerio.tbapp.models.targetFamilyResponse

import androidx.annotation.Keep

@Keep
class ExamSubTitleViewType
