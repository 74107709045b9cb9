/*
 * Describes one checkable filter option; only isChecked and filterNameToShowInt can change after
 * construction.
 */
package com.dornerio.tbapp.models.tests.solutions.attemptStatusFilter

data class AttemptStatusFilterItem(
    val filterName: String,
    val isLastItem: Boolean,
    var isChecked: Boolean,
var filterNameToShowInt:Int
)
