/*
 * Holds module type, module id and course id, each defaulting empty.
 */
package com.dornerio.tbapp.models.params

import androidx.annotation.Keep

@Keep
class ModuleStateHandlingActivityParams {
    var moduleType: String = ""
    var moduleId : String = ""
    var courseId : String = ""
}
