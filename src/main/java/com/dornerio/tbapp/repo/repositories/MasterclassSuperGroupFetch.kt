/*
 * Loads masterclass super groups from the lessons API client, with getAll set to true and the
 * repo's skill-course flag.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup

class MasterclassSuperGroupFetch(
    private val repo: TbSelectRepo,
) {

    suspend operator fun invoke(): List<MCSuperGroup> =
        repo.getLessonsApiClient()
            .getMCCategory(
                getAll = true,
                isSkillCourse = repo.isSkillCourse(),
            )
}
