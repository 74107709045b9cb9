/*
 * One exam category with id, name and icon, each empty by default.
 */
package com.dornerio.tbapp.models.testSeries.examCategories

import androidx.annotation.Keep

@Keep
data class TestCategoryData(
    var categoryId: String = "",
    var categoryName: String = "",
    var icon: String = ""
)
