/*
 * An immutable request body holding one group id.
 */
package com.dornerio.tbapp.models.galveVan.request

import androidx.annotation.Keep

@Keep
class SelectGroupRequest(val groupId: String)
