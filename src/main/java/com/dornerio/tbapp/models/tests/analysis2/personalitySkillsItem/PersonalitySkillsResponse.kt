/*
 * An empty class with no fields or members; @Keep keeps it through code shrinking.
 */
package com.dornerio.tbapp.models.tests.analysis2.personalitySkillsItem

import androidx.annotation.Keep

@Keep
class PersonalitySkillsResponse
