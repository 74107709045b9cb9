/*
 * Carries two optional bundles, both null by default, plus a skill-course flag; readers must
 * handle either bundle being absent.
 */
package com.dornerio.tbapp.models.params

import androidx.annotation.Keep
import com.dornerio.tbapp.models.moduleList.ModuleListBundle
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSectionBundle

@Keep
class ModuleListActivityParams {
    var moduleListBundle : ModuleListBundle? = null
    var selvoLiaSectionBundle : SelvoLiaSectionBundle? = null
    var isSkillCourse : Boolean = false
}
