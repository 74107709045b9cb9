/*
 * Renders the choices of a non-numerical question as rows added to optionsLayout. Each row has a
 * number label, a web view for the option's HTML and an optional zoom button. bind either rebuilds
 * every row or, when the rows still match, only repaints their backgrounds from markedOption. A
 * tap on a row goes through handleOptionClick, which repaints rows with updateSelection and then
 * reports the option's prompt to the TestAttemptListener. Selected rows use the light blue
 * background and the rest use the grey border.
 */
package viewholder

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.base_question.ObservableWebView
import com.dornerio.tbapp.models.tests.asm.Option
import com.dornerio.tbapp.models.tests.attempt.GenericOptionNonNumericalData
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.revampedTest.TestAttemptActivity
import com.dornerio.tbapp.test.R
import app.common.ImageLoader
import app.common.ViewHelper
import common.setOnSafeClickListener
import databinding.ItemTestAttemptOptionBinding
import listeners.TestAttemptListener
import zoomcontent.ZoomTestContentDialog

class OptionViewHolder(
    val binding: ItemTestAttemptOptionBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun bindOptions(data: GenericOptionNonNumericalData, listener: TestAttemptListener) {
        // Rows are reused only when their count equals the option count and isLangChanged is
        // false, since rows are matched to options by index. An option with a null value gets no
        // row in the rebuild branch, so the counts differ and every later bind rebuilds.
        if (binding.optionsLayout.childCount == data.options.size && !data.isLangChanged) {
            // The option views already exist: only refresh their backgrounds.
            data.options.forEachIndexed { index, option ->
                option.prompt?.let {
                    // Each existing row is repainted from its option's prompt: selected if
                    // markedOption contains it, unselected otherwise. A row whose option has a
                    // null prompt is left as it is.
                    if (data.markedOption.contains(it)) {
                        if (binding.optionsLayout.getChildAt(index)?.findViewById<TextView>(R.id.option_view)?.background !=
                            ContextCompat.getDrawable(
                                itemView.context,
                                com.dornerio.tbapp.resource_module.R.drawable.bg_8dp_dodger_blue_light_bg
                            )
                        ) {
                            (binding.optionsLayout.getChildAt(index)
                                ?.findViewById<TextView>(R.id.option_view))?.background =
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    com.dornerio.tbapp.resource_module.R.drawable.bg_8dp_dodger_blue_light_bg
                                )
                        }
                    }
                    if (!data.markedOption.contains(it)) {
                        if (binding.optionsLayout.getChildAt(index)?.findViewById<TextView>(R.id.option_view)?.background !=
                            ContextCompat.getDrawable(
                                itemView.context,
                                com.dornerio.tbapp.resource_module.R.drawable.bg_8dp_blue_grey_border
                            )
                        ) {
                            (binding.optionsLayout.getChildAt(index)
                                ?.findViewById<TextView>(R.id.option_view))?.background =
                                ContextCompat.getDrawable(
                                    itemView.context,
                                    com.dornerio.tbapp.resource_module.R.drawable.bg_8dp_blue_grey_border
                                )
                        }
                    }
                }
            }
        } else {
            // Old rows are removed first so rows never pile up across binds of a reused holder.
            binding.optionsLayout.removeAllViews()
            // Each row is inflated with attachToRoot false and added only at the end of the value
            // block, so an option with a null value never gets a row.
            data.options.forEach { option ->
                val optionView = LayoutInflater.from(itemView.context)
                    .inflate(
                        R.layout.item_test_attempt_option_view, binding.optionsLayout, false
                    )
                option?.value?.let { value ->
                    var baseUrl: String? = null
                    // Math content needs JavaScript and the asset base URL.
                    if (with(ViewHelper) { value.containsMathTex() }) {
                        // JavaScript is turned on only for math content; other option web views
                        // keep the default setting.
                        optionView.findViewById<ObservableWebView>(R.id.option_value_wv)
                            .settings.javaScriptEnabled = true
                        baseUrl = "file:///android_asset/"
                    }

                    optionView.findViewById<ObservableWebView>(R.id.option_value_wv)
                        .setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    optionView.findViewById<ObservableWebView>(R.id.option_value_wv)
                        .settings.domStorageEnabled = true
                    // forceDark is only set on API 29 (Q) or above, and only when the stored theme
                    // equals 1.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MySharedPreferences.getTheme() == 1) {
                        optionView.findViewById<ObservableWebView>(R.id.option_value_wv)
                            .settings.forceDark =
                            WebSettings.FORCE_DARK_ON
                    }
                    // buildHtmlPage wraps the option value in a full page. baseUrl stays null
                    // unless math content was found, in which case relative references resolve
                    // against the app's assets.
                    optionView.findViewById<ObservableWebView>(R.id.option_value_wv)
                        .loadDataWithBaseURL(
                            baseUrl, ViewHelper.buildHtmlPage(
                                itemView.context,
                                value
                            ), "text/html", "UTF-8", null
                        )
                    // The starting background comes from markedOption, the same rule the reuse
                    // branch applies.
                    if (data.markedOption.contains(option.prompt)) {
                        optionView.findViewById<TextView>(R.id.option_view).background =
                            ContextCompat.getDrawable(
                                itemView.context,
                                com.dornerio.tbapp.resource_module.R.drawable.bg_8dp_dodger_blue_light_bg
                            )
                    } else {
                        optionView.findViewById<TextView>(R.id.option_view).background =
                            ContextCompat.getDrawable(
                                itemView.context,
                                com.dornerio.tbapp.resource_module.R.drawable.bg_8dp_blue_grey_border
                            )
                    }
                    // For example, prompt A produces the label "A. ".
                    optionView.findViewById<TextView>(R.id.option_number).text =
                        "${option.prompt}. "


                    // The zoom button shows only when ImageLoader finds an image in the value.
                    // Tapping it opens ZoomTestContentDialog with the same HTML.
                    if (ImageLoader.containsImage(value)) {
                        optionView.findViewById<ImageView>(R.id.expand_iv).visibility = View.VISIBLE
                        optionView.findViewById<ImageView>(R.id.expand_iv)
                            .setOnSafeClickListener {
                                val zoomTestContentDialogFragment =
                                    ZoomTestContentDialog.newInstance(
                                        value,
                                        false
                                    )
                                // This requires the row's context to be a TestAttemptActivity; any
                                // other context makes the cast throw ClassCastException.
                                zoomTestContentDialogFragment.show(
                                    (itemView.context as TestAttemptActivity).supportFragmentManager,
                                    "ZoomTestContentDialogFragment"
                                )
                            }
                    } else {
                        optionView.findViewById<ImageView>(R.id.expand_iv).visibility = View.GONE
                    }
                    // Both the label view and the web view get descriptions such as "Option A" for
                    // accessibility.
                    optionView.findViewById<TextView>(R.id.option_view).contentDescription =
                        "Option ${option.prompt}"
                    optionView.findViewById<ObservableWebView>(R.id.option_value_wv).contentDescription =
                        "Option ${option.prompt}"
                    // Only option_view takes taps. The holder itself is passed along so the
                    // companion-level handler can repaint this holder's rows.
                    optionView.findViewById<TextView>(R.id.option_view).setOnClickListener {
                        handleOptionClick(
                            option,
                            this,
                            data,
                            listener,
                            it
                        )
                    }
                    // The row is added only after it is fully set up, keeping row order equal to
                    // option order.
                    binding.optionsLayout.addView(optionView)
                }
            }
        }
    }

    /**
     * Paints each row, matched by index, as it will look after a tap on the option whose prompt is
     * tag. It works from markedOption as it stood before the tap, because the listener is told
     * only afterwards.
     */
    private fun updateSelection(data: GenericOptionNonNumericalData, tag: String) {
        data.options.forEachIndexed { index, option ->
            option.prompt?.let {
                // Single choice: the tapped option lights up only if it was not already marked,
                // and every other row is cleared. Example: with {B} marked, tapping A shows A
                // selected and B cleared, while tapping B shows nothing selected.
                if (data.isMCQ) {
                    if (it == tag && !data.markedOption.contains(it)) {
                        (binding.optionsLayout.getChildAt(index)
                            ?.findViewById<TextView>(R.id.option_view))?.background =
                            ContextCompat.getDrawable(
                                itemView.context,
                                com.dornerio.tbapp.resource_module.R.drawable.bg_8dp_dodger_blue_light_bg
                            )
                    } else {
                        (binding.optionsLayout.getChildAt(index)
                            ?.findViewById<TextView>(R.id.option_view))?.background =
                            ContextCompat.getDrawable(
                                itemView.context,
                                com.dornerio.tbapp.resource_module.R.drawable.bg_8dp_blue_grey_border
                            )
                    }
                } else {
                    // Multiple choice: a row is selected when exactly one of "was marked" and "is
                    // the tapped one" holds, so the tapped option toggles and the others keep
                    // their state. Example: with {A, C} marked, tapping C leaves A, while tapping
                    // B gives A, B and C.
                    if ((data.markedOption.contains(it) && it != tag) ||
                        (!data.markedOption.contains(it) && it == tag)
                    ) {
                        (binding.optionsLayout.getChildAt(index)
                            ?.findViewById<TextView>(R.id.option_view))?.background =
                            ContextCompat.getDrawable(
                                itemView.context,
                                com.dornerio.tbapp.resource_module.R.drawable.bg_8dp_dodger_blue_light_bg
                            )
                    } else {
                        (binding.optionsLayout.getChildAt(index)
                            ?.findViewById<TextView>(R.id.option_view))?.background =
                            ContextCompat.getDrawable(
                                itemView.context,
                                com.dornerio.tbapp.resource_module.R.drawable.bg_8dp_blue_grey_border
                            )
                    }
                }
            }
        }
    }

    /**
     * Delegates to bindOptions, where item's options, markedOption and isLangChanged decide
     * between a rebuild and a repaint.
     */
    fun bind(
        item: GenericOptionNonNumericalData,
        questionInterfaceClickListener: TestAttemptListener
    ) {
        bindOptions(item, questionInterfaceClickListener)
    }

    companion object {
        /**
         * Inflates with attachToRoot false, so the RecyclerView can attach the root itself.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): OptionViewHolder {
            val binding = DataBindingUtil.inflate<ItemTestAttemptOptionBinding>(
                inflater,
                layoutId,
                viewGroup,
                false
            )

            return OptionViewHolder(binding)
        }

        val layoutId: Int
            get() = R.layout.item_test_attempt_option

        /**
         * Because this lives in the companion, it receives the holder explicitly. The repaint runs
         * before the listener call, so it still sees the old markedOption.
         */
        private fun handleOptionClick(
            option: Option,
            optionViewHolder: OptionViewHolder,
            item: GenericOptionNonNumericalData,
            listener: TestAttemptListener,
            view: View
        ) {
            // A tap on an option with a null prompt neither repaints rows nor notifies the
            // listener.
            option.prompt?.let { tag ->
                optionViewHolder.updateSelection(item, tag)
                // The prompt, not the row index, is reported as the marked answer, and the last
                // argument is false, as in the numerical holder.
                listener.onOptionMarked(
                    tag,
                    item.questionId,
                    item.sectionNumber,
                    false
                )
            }
        }
    }
}
