package com.dornerio.tbapp.models.tbSelect.professionalSkills

import androidx.annotation.Keep

@Keep
class ProfessionalSkillsClassesData
