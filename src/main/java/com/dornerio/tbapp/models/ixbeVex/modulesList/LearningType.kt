/*
 * An id and name pair, used by Entity for content languages and difficulty level.
 */
package com.dornerio.tbapp.models.ixbeVex.modulesList

import androidx.annotation.Keep

@Keep
class LearningType(var id: String?, var name: String?)
