package com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes

import androidx.annotation.Keep
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** A notes module row of a purchased course. */
@Keep
class NotesItemViewType : ModuleItemViewType()
