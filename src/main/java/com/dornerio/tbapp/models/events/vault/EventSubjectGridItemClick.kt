/*
 * Wraps one SubjectGridItem in an immutable holder, kept under code shrinking.
 */
package com.dornerio.tbapp.models.events.vault

import androidx.annotation.Keep

@Keep
class EventSubjectGridItemClick(val item: com.dornerio.tbapp.models.savedItems.SubjectGridItem)
