package instalments

/** Names the instalments a payment covers, by their 1-based numbers in the order's plan. */
object InstalmentMapper {
    fun getInstalmentTitle(indexes: List<Int>, isLastInstalment: Boolean): String {
        val numbers = indexes.joinToString(", ")
        return if (isLastInstalment) "Pay the last instalment ($numbers)" else "Pay instalment $numbers"
    }
}
