/*
 * Styles a question-number TextView as a rounded-corner box, then writes the question number as
 * its text. The background and text color follow the state that CytaNoQuestionUtil reports for the
 * question and its submitted flag. Correct, partial and wrong states use fixed colored drawables,
 * while skipped, seen and unseen states take their drawables from the current theme.
 */
package app.cytano

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.ThemeUtils
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestionState
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil

object QuestionBoxBinder {

    fun applyQuestionStyle(
        context: Context,
        questionTv: TextView,
        question: CytaNoQuestion,
        isSubmitted: Boolean,
        util: CytaNoQuestionUtil
    ) {
        // White is the default text color, and only the UNSEEN branch replaces it with the theme's
        // secondary text color.
        var textColor: Int = Color.WHITE
        val background: Drawable? = when (util.getQuestionState(question, isSubmitted)) {
            CytaNoQuestionState.CORRECT -> {
                ContextCompat.getDrawable(context, R.drawable.bg_round_corner_green)
            }
            CytaNoQuestionState.PARTIAL -> {
                ContextCompat.getDrawable(context, R.drawable.bg_round_corner_yellow)
            }
            CytaNoQuestionState.WRONG -> {
                ContextCompat.getDrawable(context, R.drawable.bg_round_corner_red)
            }
            CytaNoQuestionState.SKIPPED -> {
                ContextCompat.getDrawable(
                    context,
                    ThemeUtils.getThemeDrawableRes(context, R.attr.circle_skip_drawable)
                )
            }
            CytaNoQuestionState.UNSEEN -> {
                textColor = ThemeUtils.getThemeColor(context, R.attr.color_textSecondary)
                ContextCompat.getDrawable(
                    context,
                    ThemeUtils.getThemeDrawableRes(context, R.attr.circle_unseen_drawable)
                )
            }
            // SEEN resolves the same circle_skip_drawable theme attribute as SKIPPED, so the two
            // states get the same background.
            CytaNoQuestionState.SEEN -> {
                ContextCompat.getDrawable(
                    context,
                    ThemeUtils.getThemeDrawableRes(context, R.attr.circle_skip_drawable)
                )
            }
            else -> null
        }

        // A state not listed above yields a null background here, which clears any background set
        // earlier on this TextView.
        questionTv.background = background
        questionTv.setTextColor(textColor)
        questionTv.text = question.questionNumber.toString()
    }
}
