/*
 * Returns the repo's my-classes response unchanged by delegating to TbSelectRepo.getMyClasses().
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.tbSelect.response.MyClassesResponse

class SpecificCourseMyClassesFetch(
    private val repo: TbSelectRepo,
) {

    suspend operator fun invoke(): MyClassesResponse = repo.getMyClasses()
}
