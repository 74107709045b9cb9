/*
 * Sends an already built doubt body to postDoubt as it is and returns the API's result.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.doubts.PostDoubtBody

suspend fun DoubtsRepo.postDraftDoubtSuspend(postDoubtBody: PostDoubtBody) =
    this.getDoubtApi().postDoubt(postDoubtBody = postDoubtBody)
