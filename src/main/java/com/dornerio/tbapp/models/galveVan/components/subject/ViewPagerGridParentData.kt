/*
 * Holds a list of subject cards next to a list of batches, where each batch maps integer keys to
 * card lists.
 */
package com.dornerio.tbapp.models.galveVan.components.subject

data class ViewPagerGridParentData(
    val subjects: ArrayList<GridCardWithBorderData> = ArrayList(),
    var subjectsBatch: ArrayList<BatchObject> = arrayListOf(),
    val batchCount: Int = 0
) {
    /**
     * LinkedHashMap iterates its keys in insertion order.
     */
    data class BatchObject(var data: LinkedHashMap<Int, ArrayList<GridCardWithBorderData>> = LinkedHashMap())
}
