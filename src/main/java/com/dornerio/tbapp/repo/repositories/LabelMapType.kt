/*
 * Captures Map<String, LabelData> as a full generic type for Gson parsing.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData
import com.google.gson.reflect.TypeToken

class LabelMapType : TypeToken<Map<String, LabelData>>()
