/*
 * Renders a card for a won course reward. bindWon reads the nested coupon, product and summary
 * data through null-safe chains, fills in the discount, pass title, expiry and content counts, and
 * wires the click handlers last. bindClaim captures the course id, reward value and skill-course
 * flag once per bind, so each click acts on the item bound most recently. Every click opens
 * VelviRaActivity, either by course id alone or, for the claim button, with full start params.
 */
package app.scholarship.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.setDebouncedClickListener
import com.dornerio.tbapp.R
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.scholarshipTest.rewards.ScholarshipSelectWon
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import databinding.ScholarshipCoursePromotionCardSelectBinding
import java.util.Date

class SelectWonViewHolder(val binding: ScholarshipCoursePromotionCardSelectBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bindWon(scholarshipSelectWon: ScholarshipSelectWon){
       // Percent coupons fill {percent} with the bare value, keeping the template's own percent
       // sign.
       if(scholarshipSelectWon.scholarshipRewards?.data?.coupon?.discountType == "percent"){
           binding.discountText.text = itemView.context.getString(R.string.discount).replace(
               "{percent}",
               "${scholarshipSelectWon.scholarshipRewards?.data?.coupon?.discountValue}"
           )
       } else {
           // Other discount types replace "{percent}%" as one token, which drops the percent sign,
           // so a value of 500 becomes "Rs. 500".
           binding.discountText.text = itemView.context.getString(R.string.discount).replace(
               "{percent}%",
               "Rs. ${scholarshipSelectWon.scholarshipRewards?.data?.coupon?.discountValue}"
           )
       }
       // trim() removes surrounding whitespace from the resource before {Pass} is replaced with
       // the product titles.
       val text = itemView.context.getString(R.string.on_yearly_tb_).trim()
       binding.passTitleText.text = text.replace("{Pass}","${scholarshipSelectWon.scholarshipRewards?.data?.product?.titles}")

       bindExpiry(scholarshipSelectWon.scholarshipRewards?.data?.coupon?.expiresOn)
       // Each count helper leaves its view unchanged when the count is zero or null.
       bindLiveClasses(scholarshipSelectWon?.scholarshipRewards?.data?.product?.liveClassCount)
       bindNotes(scholarshipSelectWon?.scholarshipRewards?.data?.product?.notesCount)
       bindQuestions(scholarshipSelectWon?.scholarshipRewards?.data?.product?.questionsCount)
       bindClaim(scholarshipSelectWon)

    }
    private fun bindClaim(won: ScholarshipSelectWon) {
       val courseId = won.scholarshipRewards?.data?.product?.id
        val promotionValue = won.scholarshipRewards?.data?.summary?.scholReward
        // A null flag is treated as not a skill course.
        var isSkillCourse = won.scholarshipRewards?.data?.product?.isSkillCourse ?: false
       binding.courseView.setOnClickListener {
           openCourseFromItem(courseId)
       }
        binding.claimSelectCl.setDebouncedClickListener {
          // The claim starts the activity only when both course id and reward value are present;
          // otherwise the click does nothing.
          if((courseId != null) && (promotionValue != null)){
              VelviRaActivity.startVelviRaWithParams(
                  itemView.context,
                  VelviRaActivity.VelviRaStartParams(
                      courseId,
                      false,
                      promotionValue,
                      isSkillCourse,
                      "TestPromotionActivity"
                  )
              )
          }
       }
        // The course view and the course button both open the same course id captured above.
        binding.courseButton.setOnClickListener{
            openCourseFromButton(courseId)
        }
    }
    fun bindExpiry(until: String?){
        // The raw expiresOn string is parsed here, and the difference is measured from the current
        // moment.
        val expiresDate = DateUtils.parseDate(until)
        val currentDate = Date()
        // Within the same day the remaining time is shown with hours and minutes
        if (DateUtils.getDaysDifference(currentDate,expiresDate) == 0) {
            binding.offerEndsText.text  = itemView.context.getString(R.string.offer_ends_in).replace(
                "{time}",
                DateUtils.getRemainingDayAndTime(currentDate,expiresDate)
            )
        } else {
            // Any day difference other than zero shows the remaining time as days and hours.
            binding.offerEndsText.text  = itemView.context.getString(R.string.offer_ends_in).replace(
                "{time}",
                DateUtils.getRemainingDaysandHours(currentDate,expiresDate)
            )
        }

    }
    fun bindLiveClasses(liveClasses: Int?){
        // A count of 12, for example, shows as "12+" followed by the live class label.
        if(liveClasses != 0 && liveClasses!=null) {
            binding.liveClassesText.text = "$liveClasses+ ${binding.root.context.getString(R.string.live_class)}"
        }
    }
    private fun bindNotes(notes: Int?) {
        if( notes != 0 && notes !=null){
            binding.notesCountText.text = "$notes+ ${binding.root.context.getString(R.string.notes)}"
        }
    }
    private fun bindQuestions(questionsCount: Int?) {
        if(questionsCount !=0 && questionsCount != null){
            binding.questionsCountText.text  = "$questionsCount+ ${binding.root.context.getString(R.string.qs)}"
        }
    }
    /**
     * itemView is binding.root, because the superclass is constructed with it, so this and
     * openCourseFromButton start the activity from the same context.
     */
    private fun openCourseFromItem(item: String?) {
        if(item !=null)
            VelviRaActivity.startVelviRa(itemView.context,item, false)
    }
    private fun openCourseFromButton(item: String?) {
        if(item !=null)
            VelviRaActivity.startVelviRa(binding.root.context,item, false)
    }
    companion object Factory {
        /**
         * Inflated unattached so that RecyclerView can add the card to the parent itself.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): SelectWonViewHolder {
            val binding = DataBindingUtil.inflate<ScholarshipCoursePromotionCardSelectBinding>(
                inflater,
                R.layout.scholarship_course_promotion_card_select , viewGroup ,false)
            return SelectWonViewHolder(binding)
        }

    }

}
