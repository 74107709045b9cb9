package items

/** Ends the onboarding exam search results: the row that asks for an exam the list lacks. */
data class RequestExamItem(val title: String)
