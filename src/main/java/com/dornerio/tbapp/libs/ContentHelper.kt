package com.dornerio.tbapp.libs

/** Question HTML for display: null becomes empty and protocol-relative image sources get https. */
object ContentHelper {
    fun formatContent(content: String?): String =
        content.orEmpty().replace("src=\"//", "src=\"https://").replace("src='//", "src='https://")
}
