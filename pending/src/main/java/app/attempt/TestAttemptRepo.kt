package app.attempt

import app.network.api.TestService
import com.dornerio.tbapp.network.ApiClient
import com.dornerio.tbapp.models.PostResponseBody
import com.dornerio.tbapp.models.tests.asm.PostQuestionSyncResponse
import com.dornerio.tbapp.models.tests.asm.QuestionResponseBody
import com.dornerio.tbapp.models.tests.asm.TestQuestions
import com.dornerio.tbapp.models.tests.attempt.QuestionDetails
import com.dornerio.tbapp.models.tests.instructions.TestInstructionsResponse
import com.dornerio.tbapp.models.tests.response.TestResponses
import com.dornerio.tbapp.models.tests.state.TestState

class TestAttemptRepo {

    /**
     * Builds the service through ApiClient on every call, and nothing is cached here, so each
     * invoke below asks for it again.
     */
    private fun getTestApi() = ApiClient.getClient().create(TestService::class.java)

    /**
     * Sorts ascending by questionIndex. If questionIndex is nullable, compareValues puts nulls
     * before any index.
     */
    class QuestionIndexComparator : Comparator<QuestionDetails> {
        override fun compare(o: QuestionDetails, o1: QuestionDetails): Int {
            return compareValues(o.questionIndex, o1.questionIndex)
        }
    }

    class FetchQuizStateData(private val repo: TestAttemptRepo, private val testId: String, private val attemptId: String, private val languageCode: String, private val token: String) {

        /**
         * Each use case sends one request per invoke and keeps no result, so calling it twice
         * repeats the request. Any failure from the call is not caught here and reaches the
         * caller.
         */
        suspend operator fun invoke(): TestState {

            val testStateApiResponse: TestState

            // This differs from FetchTestState only in passing false as the second argument and
            // true explicitly as the last one. Keep the two in step when the signature changes.
            repo.getTestApi().getTestState(testId, false, attemptId, languageCode, token, true).also {
                testStateApiResponse = it
            }

            return testStateApiResponse
        }
    }

    class FetchNormeFenData(private val repo: TestAttemptRepo, private val testId: String) {

        suspend operator fun invoke(): TestInstructionsResponse {

            val quizInstructionsApiResponse: TestInstructionsResponse

            repo.getTestApi().getTestInstructions(testId, repo.getQuizSchemaFor()).also {
                quizInstructionsApiResponse = it
            }

            return quizInstructionsApiResponse
        }
    }

    class FetchQuizQuestionsData(private val repo: TestAttemptRepo, private val testId: String, private val attemptId: String, private val languageCode: String, private val token: String, private val userId: String) {

        suspend operator fun invoke(): TestQuestions {

            val testQuestionsApiResponse: TestQuestions
            // The question request here is identical to the one in FetchSelectedLangQuestions, so
            // the language of the questions depends only on languageCode.
            repo.getTestApi().getTestQuestions(testId, attemptId, -1, 0, 0, repo.getQuestionsSchemaFor(), languageCode, token, userId).also {
                testQuestionsApiResponse=it
            }

            return testQuestionsApiResponse
        }

    }

    class FetchQuizResponsesData(private val repo: TestAttemptRepo, private val testId: String, private val attemptId: String, private val languageCode: String, private val token: String) {
        suspend operator fun invoke(): TestResponses {
            val testResponsesApiResponse: TestResponses
            repo.getTestApi().getTestResponses(testId, attemptId, languageCode, token).also {
                testResponsesApiResponse=it
            }
            return testResponsesApiResponse
        }

    }

    // Use case for posting the preferred quiz language
    class PostQuizPreferredLanguage(private val repo: TestAttemptRepo, private val testId: String) {
        suspend operator fun invoke(): PostResponseBody {
            val postSubmissionResponseApi: PostResponseBody

            repo.getTestApi().setPreferredQuizLanguage(testId).also {
                postSubmissionResponseApi = it
            }

            return postSubmissionResponseApi
        }
    }

    class PostQuestionResponse(private val repo: TestAttemptRepo, private val testId: String, private val body: QuestionResponseBody, private val attemptId: String, private val languageCode: String, private val token: String) {

        suspend operator fun invoke(): PostQuestionSyncResponse {
            val postQuestionSubmitResponse: PostQuestionSyncResponse
            repo.getTestApi().syncTestQuestions(testId, body, attemptId, languageCode, token).also {
                postQuestionSubmitResponse=it
            }
            return postQuestionSubmitResponse
        }
    }

    class FetchSelectedLangQuestions(private val repo: TestAttemptRepo, private val testId: String, private val attemptId: String, private val languageCode: String, private val token: String, private val userId: String) {
        suspend operator fun invoke(): TestQuestions {
            val testQuestionsApiResponse: TestQuestions
            // The fixed -1, 0, 0 arguments and the schema must match FetchQuizQuestionsData, or
            // the two fetches would return different question sets.
            repo.getTestApi().getTestQuestions(testId, attemptId, -1, 0, 0, repo.getQuestionsSchemaFor(), languageCode, token, userId).also {
                testQuestionsApiResponse=it
            }

            return testQuestionsApiResponse
        }
    }

    class PostSelectedLanguage(private val repo: TestAttemptRepo, private val testId: String, private val languageCode: String) {
        suspend operator fun invoke(): PostResponseBody {
            val postSubmissionResponseApi: PostResponseBody

            repo.getTestApi().updateTestLanguage(testId,languageCode).also {
                postSubmissionResponseApi=it
            }

            return postSubmissionResponseApi
        }
    }

    class FetchTestState(private val repo: TestAttemptRepo, private val testId: String, private val attemptId: String, private val languageCode: String, private val token: String) {

        suspend operator fun invoke(): TestState {

            val testStateApiResponse: TestState

            // the last parameter keeps its default value
            repo.getTestApi().getTestState(testId, true, attemptId, languageCode, token).also {
                testStateApiResponse=it
            }

            return testStateApiResponse
        }

    }


}
