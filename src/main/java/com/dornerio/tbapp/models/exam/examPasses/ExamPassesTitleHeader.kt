/*
 * Another separate type with that nested start-from string, empty by default and never null.
 */
package com.dornerio.tbapp.models.exam.examPasses

import androidx.annotation.Keep

@Keep
class ExamPassesTitleHeader {
    var passesTestPassStart: PassesTestPassStart = PassesTestPassStart()

    @Keep
    class PassesTestPassStart {
        var testPassStartsFrom: String = ""
    }
}
