/*
 * A memberless type, kept through shrinking by @Keep.
 */
package com.dornerio.tbapp.models.testPassSeries.testPassSpecificSeries

import androidx.annotation.Keep

@Keep
class TestSeries
