/*
 * Distinct from PYPTarget.Target: this one carries only an id string, empty by default.
 */
package com.dornerio.tbapp.models.tests.pypSubmodule.Target

import androidx.annotation.Keep

@Keep
class Target {
    var id: String = ""
}
