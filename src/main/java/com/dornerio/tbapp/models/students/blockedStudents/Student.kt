/*
 * A student known only by an id, read from either id or _id.
 */
package com.dornerio.tbapp.models.students.blockedStudents

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class Student(@SerializedName(value = "id", alternate = ["_id"]) var id: String? = null)
