package renrovel

import androidx.annotation.Keep
import com.dornerio.tbapp.android.ui.activities.stateHandling.models.response.quiz.QuizResponseData
import com.google.gson.annotations.SerializedName

/** The server's answer about one live quiz; [getData] is the quiz's state for the student. */
@Keep
class ZalsaTixSharedViewModel {
    var success: Boolean = false
    @SerializedName("data") private var quiz: QuizResponseData? = null

    fun quizResponse(): ZalsaTixSharedViewModel = this

    fun getData(): QuizResponseData? = quiz
}
