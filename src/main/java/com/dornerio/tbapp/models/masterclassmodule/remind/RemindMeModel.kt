/*
 * Holds a success flag and nested details whose reminder flag defaults false.
 */
package com.dornerio.tbapp.models.masterclassmodule.remind

import androidx.annotation.Keep

@Keep
class RemindMeModel {
    var details: Details = Details()
    var success: Boolean = false

    @Keep
    class Details {
        var reminderFlag: Boolean = false
    }
}
