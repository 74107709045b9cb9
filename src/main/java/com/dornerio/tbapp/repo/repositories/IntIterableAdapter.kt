package com.dornerio.tbapp.repo.repositories

// Grouping over the given integers, keyed by each integer's own value.
class IntIterableAdapter(private val source: Iterable<Int>) : Grouping<Int, Int> {

    override fun sourceIterator(): Iterator<Int> = source.iterator()

    /**
     * Key equals the element, so eachCount() over 3, 3, 5 gives {3=2, 5=1}.
     */
    override fun keyOf(element: Int): Int = element.toInt()
}
