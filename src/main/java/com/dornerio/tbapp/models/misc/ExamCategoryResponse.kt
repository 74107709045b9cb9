/*
 * Bundles an untyped parent, its item list and a position.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class ExamCategoryResponse(val parent: Any?, val examCategoryItemList: List<Any>, val position: Int)
