/*
 * A mutable list of demo modules of any type, empty by default.
 */
package com.dornerio.tbapp.models.selvoLia.subjectFilter

import androidx.annotation.Keep

@Keep
data class SelectDemoModules(
    var moduleList: ArrayList<Any> = ArrayList()
)
