/*
 * A Serializable class that declares no fields or methods.
 */
package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep

@Keep
class ImageConfig : java.io.Serializable
