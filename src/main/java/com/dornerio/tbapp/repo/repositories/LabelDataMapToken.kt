/*
 * Gson token that keeps the generic String-to-LabelData map type for deserialization.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData
import com.google.gson.reflect.TypeToken

internal class LabelDataMapToken : TypeToken<Map<String?, LabelData?>?>()
