package com.dornerio.tbapp.models.viewType

import androidx.annotation.Keep

/** A test row of a purchased course. */
@Keep
class TestItemViewType : ModuleItemViewType()
