/*
 * Holds an untyped module list, its search tab labels and a MetaData header carrying a name, all
 * empty by default.
 */
package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class ModuleListViewType(
    var moduleList: List<Any> = emptyList(),
    var searchTabs: List<String> = emptyList(),
    var metaData: MetaData = MetaData()
) {
    /** The list's header: the section's name. */
    @Keep
    data class MetaData(var name: String = "")
}
