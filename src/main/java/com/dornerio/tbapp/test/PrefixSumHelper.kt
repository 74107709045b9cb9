/*
 * Converts a flat index into a 1-based position within its block, where ruleSectionMapper holds
 * block sizes.
 */
package com.dornerio.tbapp.test

object PrefixSumHelper {

    fun adjustIndex(
        ruleSectionMapper: IntArray?,
        isSectionAddon: Boolean,
        rawIndex: Int
    ): Int {
        // Without the addon flag, or with a null mapper, the result is simply rawIndex + 1.
        val offset = if (!isSectionAddon) 0
        else {
            val req = rawIndex + 1
            // Worked example: mapper [3,4] with rawIndex 4 gives req 5, which falls in block 4..7,
            // so the offset is 3 and the result is 4-3+1 = 2.
            ruleSectionMapper?.let { findCrossingIndex(it, req) } ?: 0
        }
        return rawIndex - offset + 1
    }

    // Returns the running total that precedes the block containing request
    private fun findCrossingIndex(array: IntArray, request: Int): Int {
        var prev = 0
        var acc = 0
        for (v in array) {
            acc += v
            if (isBetween(prev, acc, request)) return prev
            prev = acc
        }
        // A request past the total of all blocks gets the full sum as its offset.
        return prev
    }

    private fun isBetween(prev: Int, current: Int, request: Int) =
        request in (prev + 1)..current
}
