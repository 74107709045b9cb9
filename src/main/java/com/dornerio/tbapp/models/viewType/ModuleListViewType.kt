package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

@Keep
data class ModuleListViewType(
    var moduleList: List<Any> = emptyList(),
    var searchTabs: String = "",
    var metaData: String = ""
)
