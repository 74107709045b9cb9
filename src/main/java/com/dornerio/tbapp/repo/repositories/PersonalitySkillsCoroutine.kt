/*
 * Fetches personality skills for a label through the test API, mapping failures other than
 * cancellation to null.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tests.analysis2.personalitySkillsItem.PersonalitySkillsResponse
import kotlin.coroutines.cancellation.CancellationException

internal class PersonalitySkillsCoroutine(
        private val solutionRepository: WelnoNexRepo,
        private val label: String,

        ) {

    suspend fun run(): PersonalitySkillsResponse? {
        return try {
            solutionRepository.testApi().getPersonalitySkills(label)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception){
            null
        }
    }

}
