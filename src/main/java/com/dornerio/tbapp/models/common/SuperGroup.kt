package com.dornerio.tbapp.models.common

import androidx.annotation.Keep

/** An exam category (target super group) with the exams (targets) it holds. */
@Keep
class SuperGroup {
    var _id: String = ""
    var properties: Properties = Properties()
    var targets: List<Target> = emptyList()
    var subTitle: String = ""
    var isChecked: Boolean = false

    @Keep
    class Properties {
        var title: String = ""
    }

    /** The first exams of the category by name, "& more" when it holds others. */
    fun setSubTitle() {
        val titles = targets.orEmpty().map { it.properties.title.ifEmpty { it.title } }.filter { it.isNotEmpty() }
        subTitle = titles.take(3).joinToString(", ") + if (titles.size > 3) " & more" else ""
    }

    fun setCheckBox(checked: Boolean) {
        isChecked = checked
    }
}
