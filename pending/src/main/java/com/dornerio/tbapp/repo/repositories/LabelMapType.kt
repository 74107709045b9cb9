package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData
import zg.a_2

/**
 * Carries the Map<String, LabelData> type that CustomGroupRepo hands to Gson.
 */
class LabelMapType : a_2<Map<String, LabelData>>()
