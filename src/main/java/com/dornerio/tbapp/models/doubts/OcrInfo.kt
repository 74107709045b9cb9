/*
 * An empty class marked java.io.Serializable, with no fields of its own.
 */
package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

@Keep
class OcrInfo : java.io.Serializable
