/*
 * Gson token with the same String-to-LabelData map type as LabelDataMapToken.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData
import com.google.gson.reflect.TypeToken

internal class SuggestedCoursesLabelMapToken : TypeToken<Map<String?, LabelData?>?>()
