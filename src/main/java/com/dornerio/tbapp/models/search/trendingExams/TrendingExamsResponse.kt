/*
 * Declares an empty response class, so no trending data is held here.
 */
package com.dornerio.tbapp.models.search.trendingExams

import androidx.annotation.Keep

@Keep
class TrendingExamsResponse
