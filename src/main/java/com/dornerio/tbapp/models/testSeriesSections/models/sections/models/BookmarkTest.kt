package com.dornerio.tbapp.models.testSeriesSections.models.sections.models

import androidx.annotation.Keep

/** Posted when a test is saved or unsaved from a list: the test, its row, and the new state. */
@Keep
data class BookmarkTest(val id: String, val position: Int, val isSaved: Boolean)
