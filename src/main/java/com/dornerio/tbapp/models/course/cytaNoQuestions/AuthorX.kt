/*
 * Gson model pairing an integer id with the string under JSON key "on".
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import com.google.gson.annotations.SerializedName

data class AuthorX (
    @SerializedName("id")
    var id : Int,
    @SerializedName("on")
    var on : String
)
