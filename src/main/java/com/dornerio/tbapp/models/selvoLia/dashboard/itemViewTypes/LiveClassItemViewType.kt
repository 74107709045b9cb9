/*
 * Adds download, seen, date-visibility, attachment and download-action state to a module row, and
 * Java code sets seen through setSeenFlag.
 */
package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** A live class row of a purchased course. */
@Keep
class LiveClassItemViewType(
    var availableForDownload: Boolean = false,
    @set:JvmName("setSeenFlag") var seen: Boolean = false,
    cta: String = "",
    var dateVisible: Boolean = false,
    var allAttachments: String? = null,
    var attachmentToShow: String? = null,
    var downloadActions: List<String> = emptyList(),
) : ModuleItemViewType() {
    init {
        // cta is a constructor parameter, not a property, so it is copied into the inherited cta
        // here.
        this.cta = cta
    }
}
