/*
 * Holds a nullable list of Classe entries, which stays null until it is assigned.
 */
package com.dornerio.tbapp.models.customGroups

import androidx.annotation.Keep

@Keep
class ClassesList {
    var classesList: List<Classe>? = null
}
