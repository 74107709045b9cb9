/*
 * An empty type that @Keep preserves under code shrinking.
 */
package com.dornerio.tbapp.models.tbpass

import androidx.annotation.Keep

@Keep
class TBPassResponse
