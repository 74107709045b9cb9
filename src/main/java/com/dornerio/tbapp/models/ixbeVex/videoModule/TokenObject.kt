/*
 * A class with no fields; @Keep preserves it through shrinking.
 */
package com.dornerio.tbapp.models.ixbeVex.videoModule

import androidx.annotation.Keep

@Keep
class TokenObject
