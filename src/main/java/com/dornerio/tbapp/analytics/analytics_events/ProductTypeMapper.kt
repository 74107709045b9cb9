package com.dornerio.tbapp.analytics.analytics_events

/**
 * The product type or category as analytics reports it. The app spells the same type both ways
 * ("selectCourse" / "SelectCourse", "globalPass" / "GlobalPass"); events send the capitalised form.
 * null gives "".
 */
object ProductTypeMapper {
    @JvmStatic
    fun mapProductType(type: String?): String =
        type?.trim()?.replaceFirstChar { it.uppercaseChar() } ?: ""

    @JvmStatic
    fun mapProductCategory(category: String?): String = mapProductType(category)

    @JvmStatic
    fun map(category: String?): String = mapProductType(category)
}
