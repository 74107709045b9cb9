/*
 * Empty type that @Keep guards against removal by shrinking.
 */
package com.dornerio.tbapp.models.testPassSeries

import androidx.annotation.Keep

@Keep
class TestPassSeriesData
