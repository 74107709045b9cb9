/*
 * Holds the display fields for one grid card, each defaulting to empty, false or zero.
 */
package com.dornerio.tbapp.models.galveVan.components.subject

data class GridCardWithBorderData(
    val id: String = "",
    val title: String = "",
    val bgColor: String = "",
    val icon: String = "",
    val blankItem: Boolean = false,
    val batchSize: Int =0
)
{
    /**
     * These are declared in the body, so equals, hashCode, toString and copy ignore them.
     */
    var parentType: String = "galveVan"
    var examName: String = ""
}
