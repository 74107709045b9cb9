/*
 * Gson model holding one string taken from the JSON key "on".
 */
package com.dornerio.tbapp.models.course.cytaNoQuestions

import com.google.gson.annotations.SerializedName

data class Author (
    @SerializedName("on")
    var on : String
)
