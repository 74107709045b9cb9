/*
 * Wraps optional ExamUpdateAndInfoData; a null data field means nothing was set.
 */
package com.dornerio.tbapp.models.examPages.info

import androidx.annotation.Keep

@Keep
class ExamUpdateAndInfoResponse(var data: ExamUpdateAndInfoData? = null)
