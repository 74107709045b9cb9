/*
 * A doubt's text and one image string, both required and non-null.
 */
package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

@Keep
class PostDoubtDoubtDetails(var text: String, var image: String)
