package com.dornerio.tbapp.android.ui.activities.search.tabLayout.searchTab

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

/**
 * What one search page asks for: the typed query (course), the tab (result type, or the target id
 * on the test tabs page), the analytics page name and the target the search is scoped to.
 */
@Keep
@Parcelize
data class SearchesCategoryBundle(
    val course: String?,
    val tabName: String?,
    val searchCategory: String,
    val targetId: String
) : Parcelable
