/*
 * Wraps one PassesTestPassStart, which is created empty by default.
 */
package com.dornerio.tbapp.models.dashboard

import androidx.annotation.Keep

@Keep
class PassHeading(
    var passesTestPassStart: PassesTestPassStart = PassesTestPassStart()
)
