/*
 * Fills a score card for a reattempt practice from a ReattemptScore. The card shows accuracy and
 * speed with their targets, a remark and an action label. bind first writes the texts, then
 * colours the stage cards and picks between the badge and the title, and last wires the clicks.
 * Each of accuracyStage and speedStage, from 0 to 3, sets the colour of its percentage text and of
 * a left or right column of three stage cards. Both the badge and the button fire the view model's
 * refreshSignal, so either one triggers the same action.
 */
package reattempt.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.practice.models.ReattemptScore
import kotlin.math.roundToInt
import practice.reattempt.ReattemptPracticeViewModel
import databinding.ItemReattemptScoreCardBinding

class ReattemptScoreViewHolder(
    private val binding: ItemReattemptScoreCardBinding,
    fragmentManager: FragmentManager
): RecyclerView.ViewHolder(binding.root) {

    /**
     * Accuracy drives the left column and speed drives the right column, using the same mapping.
     * Any stage outside 0 to 3 matches no branch, so colours already on the views stay as they
     * are. Cards a branch does not name keep their current background.
     */
    private fun applyStageColors(it: ReattemptScore) {
        when (it.score.accuracyStage) {
            // Stage 0 turns the text and all three left cards green, the same as stage 3.
            0 -> {
                binding.accuracyPercentageText
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.algae_green
                        )
                    )
                binding.stageLowLeft.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
                binding.stageMiddleLeft.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
                binding.stageHighLeft.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
            }
            // Stage 1 fills only the high card, in red, so one card is coloured.
            1 -> {
                binding.accuracyPercentageText
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.pale_red
                        )
                    )
                binding.stageHighLeft.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.pale_red
                    )
                )
            }
            // Stage 2 fills the middle and high cards in orange, so two cards are coloured.
            2 -> {
                binding.accuracyPercentageText
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.pumpkin_orange
                        )
                    )
                binding.stageMiddleLeft.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.pumpkin_orange
                    )
                )
                binding.stageHighLeft.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.pumpkin_orange
                    )
                )
            }
            // Stage 3 fills all three cards in green.
            3 -> {
                binding.accuracyPercentageText
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.algae_green
                        )
                    )
                binding.stageLowLeft.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
                binding.stageMiddleLeft.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
                binding.stageHighLeft.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
            }

        }

        // The speed mapping is the same as for accuracy but works on the right-hand cards: stages
        // 0 and 3 fill three green cards, stage 1 fills one red card and stage 2 fills two orange
        // cards.
        when (it.score.speedStage) {
            0 -> {
                binding.speedPercentageText
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.algae_green
                        )
                    )
                binding.stageLowRight.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
                binding.stageMiddleRight.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
                binding.stageHighRight.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
            }
            1 -> {
                binding.speedPercentageText.setTextColor(ContextCompat.getColor(itemView.context, R.color.pale_red))
                binding.stageHighRight
                    .setCardBackgroundColor(
                        ContextCompat.getColor(itemView.context, R.color.pale_red)
                    )
            }
            2 -> {
                binding.speedPercentageText
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.pumpkin_orange
                        )
                    )
                binding.stageMiddleRight
                    .setCardBackgroundColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.pumpkin_orange
                        )
                    )
                binding.stageHighRight.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.pumpkin_orange
                    )
                )
            }
            3 -> {
                binding.speedPercentageText
                    .setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.algae_green
                        )
                    )
                binding.stageLowRight.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
                binding.stageMiddleRight.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
                binding.stageHighRight.setCardBackgroundColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.algae_green
                    )
                )
            }

        }
    }

    /**
     * The badge appears only when accuracy is at stage 3 and speed is at stage 2 or 3. For
     * example, accuracy 3 with speed 1 shows the title instead. This method only sets VISIBLE, so
     * the view it does not pick keeps whatever visibility it already had.
     */
    private fun showStageBadge(it: ReattemptScore) {

        if (it.score.accuracyStage == 3 && (it.score.speedStage == 3 || it.score.speedStage == 2)) {
            binding.stageBadgeCard.visibility = View.VISIBLE

        } else {
            binding.reattemptTitle.visibility = View.VISIBLE
        }

    }

    /**
     * Both views call the same refreshSignal. Whichever one is visible, the button or the badge,
     * leads to the same action.
     */
    private fun setClickListeners(viewModel: ReattemptPracticeViewModel) {

        binding.reattemptPracticeButton
            .setOnClickListener{viewModel.refreshSignal.call()}

        binding.stageBadgeCard.
        setOnClickListener{viewModel.refreshSignal.call()}

    }

    /**
     * Accuracy is cut to a whole number, not rounded, so 87.9 shows as "87%". The badge reuses
     * buttonTitle, so it shows the same label as the button. The target accuracy is printed as it
     * is, followed by a space and "%".
     */
    private fun bindTexts(data: ReattemptScore) {

        binding.accuracyTitle.text = "Your Accuracy"
        binding.accuracyPercentageText.text = "${data.score.accuracy.toInt()}%"
        binding.speedTitle.text = "Your Speed"
        binding.speedPercentageText
            .text = formatSpeed(data.score.speed)

        binding.scoreRemarkText.text = data.remark
        binding.reattemptPracticeButton.text = data.buttonTitle
        binding.stageBadgeCard.text = data.buttonTitle

        binding.accuracyTargetText.text = "${data.score.targetAccuracy} %"
        binding.speedTargetText
            .text = formatSpeed(data.score.targetSpeed)

    }

    /**
     * The colours are applied before the badge choice, but neither step depends on the other,
     * since each reads only the score stages.
     */
    private fun bindScore(data: ReattemptScore) {
        applyStageColors(data)
        showStageBadge(data)
    }

    /**
     * The speed is first cut to whole seconds, and anything above 60 is shown in minutes rounded
     * to two places. For example, 95.7 becomes 95, 95 / 60 ≈ 1.5833, times 100 is 158.33, which
     * rounds to 158, and 158 / 100.0 = 1.58, giving "1.58 Min/Q". Exactly 60 stays "60 Sec/Q", and
     * 120 gives "2.0" because a Double always prints a decimal.
     */
    private fun formatSpeed(speed: Float): String {
        val speedInt = speed.toInt()

        val text = if (speedInt > 60){
            val minSpeed = ((speedInt / 60.0).toFloat() * 100).roundToInt() / 100.0
            "$minSpeed Min/Q"
        }else{
            "$speedInt Sec/Q"
        }

        return text
    }

    /**
     * Texts come first, then colours and visibility, then listeners. Since listeners are reset on
     * every call, a reused card always points at the view model passed most recently.
     */
    fun bind(
        data: ReattemptScore,
        viewModel: ReattemptPracticeViewModel
    ){
        bindTexts(data)
        bindScore(data)
        setClickListeners(viewModel)
    }

    companion object Factory {
        val layoutRes: Int = R.layout.item_reattempt_score_card

        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            fragmentManager: FragmentManager,
        ): ReattemptScoreViewHolder {
            // The parent supplies the layout params, and false leaves adding the view to
            // RecyclerView.
            val binding = DataBindingUtil.inflate<ItemReattemptScoreCardBinding>(
                inflater, layoutRes, viewGroup, false
            )
            return ReattemptScoreViewHolder(binding, fragmentManager)
        }
    }
}
