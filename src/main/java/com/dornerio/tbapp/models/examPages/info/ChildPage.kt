/*
 * A name and slug pair, distinct from the childInfo ChildPage of the same name.
 */
package com.dornerio.tbapp.models.examPages.info

import androidx.annotation.Keep

@Keep
class ChildPage {
    var name: String = ""
    var slug: String = ""
}
