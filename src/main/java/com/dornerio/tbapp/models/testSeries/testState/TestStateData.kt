/*
 * An empty type, kept under shrinking by its @Keep annotation.
 */
package com.dornerio.tbapp.models.testSeries.testState

import androidx.annotation.Keep

@Keep
class TestStateData
