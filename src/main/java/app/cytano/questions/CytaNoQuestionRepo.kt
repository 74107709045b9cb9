/*
 * Sends a like, dislike or neutral rating for a question through FeedbackRepository and returns
 * the server's response. The request runs on the inherited ioDispatcher. postLikeDislikeFeedback
 * is the entry point and calls sendLikeDislikeFeedback.
 */
package app.cytano.questions

import com.dornerio.tbapp.models.tests.LikeDislikeOnSolutionPostResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.repo.repositories.FeedbackRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class CytaNoQuestionRepo: BaseRepository() {
    private val questionRepo = FeedbackRepository()

    suspend fun postLikeDislikeFeedback(
        questionId: String,
        state: String,
        language: String
    ): LikeDislikeOnSolutionPostResponse {
        return withContext(ioDispatcher) {
            val likeDislikeSolution = async {
                sendLikeDislikeFeedback(
                questionId,
                state,
                language)
            }
            // The result is awaited straight away, so this acts like a direct call and the caller
            // suspends until the response arrives. An exception from the request surfaces here and
            // reaches the caller.
            likeDislikeSolution.await()
        }
    }

    suspend fun sendLikeDislikeFeedback(
        questionId: String,
        state: String,
        language: String
    ): LikeDislikeOnSolutionPostResponse {
        return questionRepo.likeDislikeSolution(
            questionId,
            state,
            language
        )
    }
}
