/*
 * Refers to a pinned message by id, with an operation string set separately.
 */
package com.dornerio.tbapp.models.ixbeVex.firebase

import androidx.annotation.Keep

@Keep
class PinnedMessage(val messageId: String) {
    var operation: String = ""
}
