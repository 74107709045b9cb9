/*
 * Updates an existing doubt's product and description by wrapping the text in PostDoubtDetails
 * inside a PostDoubtBody, then sending it through updateDoubt under doubtId.
 */
package com.dornerio.tbapp.repo.repositories

import com.dornerio.tbapp.models.doubts.DoubtResponse
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.models.doubts.PostDoubtDetails

suspend fun DoubtsRepo.patchProductDoubtResponse(productId: String, doubtDescription: String, doubtId: String): DoubtResponse {
    val postDoubtBody = PostDoubtBody(productId = productId, details = PostDoubtDetails(text = doubtDescription))
    return getDoubtApi()
            .updateDoubt(doubtId = doubtId,
                    postDoubtBody = postDoubtBody)
}
