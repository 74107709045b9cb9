package app.doubt.tag

import ui.AttachmentAdapter
import ui.QuestionDiffCallback

/**
 * Only forwards the call; the callee never reads the adapter argument.
 */
fun QuestionDiffCallback.checkReceiver(adapter: AttachmentAdapter) {
    checkReceiverInternal(adapter)
}

// Does nothing beyond the receiver null check the compiler adds.
private fun QuestionDiffCallback.checkReceiverInternal(adapter: AttachmentAdapter) {
}
