/*
 * The text and image of a posted answer or comment; image starts as an empty string, not null.
 */
package com.dornerio.tbapp.models.doubts.comments

import androidx.annotation.Keep

@Keep
class Details {
    var image: String? = ""
    var text: String = ""
}
