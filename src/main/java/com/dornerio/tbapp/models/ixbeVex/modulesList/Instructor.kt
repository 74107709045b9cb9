/*
 * An instructor's name and image, both nullable.
 */
package com.dornerio.tbapp.models.ixbeVex.modulesList

import androidx.annotation.Keep

@Keep
class Instructor(var name: String?, var image: String?)
