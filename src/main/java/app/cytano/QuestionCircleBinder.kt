/*
 * Styles a question-number TextView as a circle whose background and text color reflect the
 * question's state, then shows the question number. CytaNoQuestionUtil works out that state from
 * the question and whether it was submitted. Correct, partial and wrong answers get fixed circle
 * drawables. Skipped, seen and unseen states resolve their drawables through theme attributes, so
 * they follow the active theme.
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

object QuestionCircleBinder {

    /**
     * @param context Context needed to get drawables and theme color
     * @param questionTv  The TextView representing the question number
     * @param question  Question modal for question
     * @param isSubmitted Bool whether question is submitted or not
     * @param util Module to get question state
     */
    fun applyQuestionStyle(
        context: Context,
        questionTv: TextView,
        question: CytaNoQuestion,
        isSubmitted: Boolean,
        util: CytaNoQuestionUtil
    ) {
        // Every state keeps white text except UNSEEN, which switches to the theme's secondary text
        // color. For example, CORRECT gives white text on the correct circle, while UNSEEN gives
        // secondary-colored text on the themed unseen circle.
        var textColor: Int = Color.WHITE
        val background: Drawable? = when (util.getQuestionState(question, isSubmitted)) {
            CytaNoQuestionState.CORRECT -> {
                ContextCompat.getDrawable(context, R.drawable.circle_correct_drawable)
            }
            CytaNoQuestionState.PARTIAL -> {
                ContextCompat.getDrawable(context, R.drawable.circle_partial_drawable)
            }
            CytaNoQuestionState.WRONG -> {
                ContextCompat.getDrawable(context, R.drawable.circle_wrong_drawable)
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
            // SEEN reuses the same theme attribute as SKIPPED, so the two states draw the same
            // circle.
            CytaNoQuestionState.SEEN -> {
                ContextCompat.getDrawable(
                    context,
                    ThemeUtils.getThemeDrawableRes(context, R.attr.circle_skip_drawable)
                )
            }
            else -> null
        }

        // Background, text color and text are all set on each call, so a reused TextView keeps no
        // styling from an earlier question. An unlisted state sets the background to null.
        questionTv.background = background
        questionTv.setTextColor(textColor)
        questionTv.text = question.questionNumber.toString()
    }
}
