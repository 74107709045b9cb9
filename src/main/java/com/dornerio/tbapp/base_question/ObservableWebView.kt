/*
 * Forwards each scroll change of the web view to an optional callback with the new horizontal and
 * vertical offsets, after the default handling has run.
 */
package com.dornerio.tbapp.base_question

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** The question and option web view; it reports its scrolling to [onScrollChangedListener]. */
class ObservableWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr) {

    var onScrollChangedListener: ((scrollX: Int, scrollY: Int) -> Unit)? = null

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // The old offsets are dropped; the listener gets only the new position.
        onScrollChangedListener?.invoke(l, t)
    }
}
