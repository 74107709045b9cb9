/*
 * Holds one doubt category with its active state, id and name. Two categories count as equal only
 * when all three fields match.
 */
package com.dornerio.tbapp.doubt.addDoubtCategory.model

import androidx.annotation.Keep

@Keep
data class DoubtCategory(var isActive: Boolean,
                         var categoryId: String = "",
                         var categoryName: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DoubtCategory

        if (isActive != other.isActive) return false
        if (categoryId != other.categoryId) return false
        if (categoryName != other.categoryName) return false

        return true
    }

    /**
     * Mixes the three field hashes with the factor 31, so categories that are equal also share a
     * hash.
     */
    override fun hashCode(): Int {
        var result = isActive.hashCode()
        result = 31 * result + categoryId.hashCode()
        result = 31 * result + categoryName.hashCode()
        return result
    }
}
