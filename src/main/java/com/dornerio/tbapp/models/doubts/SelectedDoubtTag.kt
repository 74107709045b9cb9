/*
 * One chosen tag's id, name and type, all fixed at construction.
 */
package com.dornerio.tbapp.models.doubts

import androidx.annotation.Keep

@Keep
class SelectedDoubtTag(val id: String, val name: String, val type: String)
