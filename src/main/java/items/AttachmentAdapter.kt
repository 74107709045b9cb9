package items

/** A section heading row of the scholarship test detail list ("Previous winners", "FAQ" ...). */
data class AttachmentAdapter(val title: String)
