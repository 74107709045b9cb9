package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData
import zg.a_2

/**
 * Declares the same type argument as SuggestedCoursesLabelMapToken: a nullable map with nullable
 * keys and values.
 */
internal class LabelDataMapToken : a_2<Map<String?, LabelData?>?>()
