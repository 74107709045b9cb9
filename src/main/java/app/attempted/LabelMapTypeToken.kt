package app.attempted

import com.google.gson.reflect.TypeToken
import com.dornerio.tbapp.models.tbSelect.suggestedCourses.LabelData

/**
 * Gson type token for Map<String, LabelData>.
 */
class LabelMapTypeToken : TypeToken<Map<String, LabelData>>()
