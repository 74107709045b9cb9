/*
 * Request body naming a module by mid, its type and a cid.
 */
package com.dornerio.tbapp.models.course.demo

import androidx.annotation.Keep

@Keep
class RegisterModuleBody(val mid: String, val type: String, val cid: String)
