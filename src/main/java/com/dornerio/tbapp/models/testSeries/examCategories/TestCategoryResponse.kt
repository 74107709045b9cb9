/*
 * The exam categories list, which is null when the reply holds none.
 */
package com.dornerio.tbapp.models.testSeries.examCategories

import androidx.annotation.Keep

@Keep
class TestCategoryResponse {
    var data: List<TestCategoryData>? = null
}
