package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData
import zg.a_2

/**
 * Fixes the type argument as a nullable map with nullable keys and values.
 */
internal class SuggestedCoursesLabelMapToken : a_2<Map<String?, LabelData?>?>()
