/*
 * Holds one untyped, read-only series value, which is null by default.
 */
package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
class CalveVioSeriesViewType(val series: Any? = null)
