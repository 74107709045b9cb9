/*
 * Holds one mutable, untyped details value set through the constructor, possibly null.
 */
package com.dornerio.tbapp.models.exam.examEntitiesResponse

import androidx.annotation.Keep

@Keep
class TestSeries(var details: Any?)
