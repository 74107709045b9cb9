/*
 * Holds a parent and child id with their types, plus an untyped reminder flag.
 */
package com.dornerio.tbapp.models.masterclassmodule.promotion

import androidx.annotation.Keep

@Keep
class MasterclassReminderPopup {
    var childId: String = ""
    var childType: String = ""
    var parentId: String = ""
    var parentType: String = ""
    var reminderFlag: Any? = null
}
