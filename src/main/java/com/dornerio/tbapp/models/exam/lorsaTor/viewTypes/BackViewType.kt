/*
 * A row type holding an id and a title, both empty by default.
 */
package com.dornerio.tbapp.models.exam.lorsaTor.viewTypes

import androidx.annotation.Keep

@Keep
class BackViewType {
    var _id: String = ""
    var title: String = ""
}
