/*
 * Holds a course id and name, both empty strings by default.
 */
package com.dornerio.tbapp.models.selvoLia

import androidx.annotation.Keep

@Keep
class Courses(var id: String = "", var name: String = "")
