package utils

/** "a,b,c": the items joined with commas and no spaces (ids for a query parameter). */
fun Collection<Any?>.toCommaSeparatedString(): String = joinToString(",")
