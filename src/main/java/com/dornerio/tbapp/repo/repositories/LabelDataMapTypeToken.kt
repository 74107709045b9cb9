/*
 * Gives Gson the full Map<String, LabelData> type, which erasure would otherwise lose.
 */
package com.dornerio.tbapp.repo.repositories

import com.google.gson.reflect.TypeToken
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData

class LabelDataMapTypeToken : TypeToken<Map<String, LabelData>>()
