/*
 * Clickable span whose subclasses supply onSpanClick. The card long-press handler calls it
 * directly for the span under the touch.
 */
package zaldazo

import android.text.style.ClickableSpan
import android.view.View

abstract class LinkSpan : ClickableSpan() {
    abstract fun onSpanClick(view: View)
}
