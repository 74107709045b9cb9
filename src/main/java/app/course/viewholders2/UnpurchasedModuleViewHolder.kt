/*
 * Binds one row of the unpurchased module list from an UnpurchasedVideoLessonItemViewType and
 * sends taps back through CourseItemActions. bind fills in the title, date and data-binding
 * bundle. Once curTime is past startTime, it greys the type label and shows metaData instead of
 * the date. For demo bundles it shows the reminder icon, either as a live bell or, once a reminder
 * was set, as a plain icon. A bell tap records the choice in both the bundle and this holder's
 * registered flag, swaps the icon, and then forwards the bundle to the listener.
 */
package app.course.viewholders2

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.setThrottledClickListener
import app.course.databinding.UnpurchasedModuleItemBinding
import com.dornerio.tbapp.base_course.R
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedModuleItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedVideoLessonItemViewType

class UnpurchasedModuleViewHolder(val binding: UnpurchasedModuleItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * RecyclerView reuses holders, so this flag can outlive the item it was set for. For that
     * reason bind only trusts it together with the bundle's isSetReminderClicked flag.
     */
    var registered = false

    /**
     * Clearing the listener means a second tap on an already registered row does not reach
     * onItemClicked again.
     */
    private fun bindRegisteredState() {
        binding.imgRemindMe.setImageResource(R.drawable.set_reminder_icon)
        binding.imgRemindMe.setOnClickListener(null)
    }

    private fun bindReminderButton(
        item: UnpurchasedVideoLessonItemViewType,
        clickListener: CourseItemActions
    ) {
        binding.imgRemindMe.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.ic_notification_bell_stroked)
        // Both flags are set before onItemClicked runs, so the listener already sees
        // isSetReminderClicked = true on the bundle it receives.
        binding.imgRemindMe.setOnClickListener {
            item.selvoLiaModuleBundle.isSetReminderClicked = true
            bindRegisteredState()
            registered = true
            clickListener.onItemClicked(item.selvoLiaModuleBundle)
        }
    }

    fun bind(
        clickListener: CourseItemActions,
        item: UnpurchasedVideoLessonItemViewType,
        showRegister: Boolean
    ) {

        binding.tvModuleTitle.text = item.getTitle(
            itemView.context
        )
        binding.tvModuleDate.text = item.date
        binding.setBundle(item.selvoLiaModuleBundle)

        val startTime = item.startTime
        val curTime = item.curTime

        if (startTime != null && curTime != null) {
            // Example: with startTime 1000 and curTime 1500, the label turns grey and the date
            // text is replaced by metaData. With curTime 1000 (equal), nothing changes.
            if (curTime > startTime) {
                binding.tvModuleType.setTextColor(Color.parseColor("#89959b"))
                binding.tvModuleType.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.bg_blue_grey_border)
                binding.tvModuleDate.text = item.metaData
            }
        }

        if (item.selvoLiaModuleBundle.isDemo == true) {
            binding.imgRemindMe.visibility = View.VISIBLE
            // The registered look applies when the item itself says so, or when this holder
            // recorded a tap and the bundle also carries the clicked flag.
            if (item.isRegistered || (registered && item.selvoLiaModuleBundle.isSetReminderClicked == true)) {
                bindRegisteredState()
            } else {
                bindReminderButton(
                    item,
                    clickListener
                )
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same for
            // demo and non-demo items.
            binding.imgRemindMe.visibility = View.INVISIBLE
        }

        // The current item gets the grey background and loses its row click, so tapping it does
        // nothing.
        if (item.isCurrentEntity) {
            binding.clModuleItem.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.bg_user_background_grey)
            binding.allItemsCl.setOnClickListener(null)
        } else {
            if (item.isForNextActivity) {
                // setPadding takes pixels, so 16 here is 16 px top and bottom, not dp.
                binding.clModuleItem.setPadding(0, 16, 0, 16)
            }
            binding.allItemsCl.setThrottledClickListener {
                clickListener.onItemClicked(item.selvoLiaModuleBundle)
            }
        }
        // This is reset to false on every bind, before any click can forward the bundle.
        item.selvoLiaModuleBundle.moduleAvailable = false

        // Next-activity rows show the image at 60% opacity in place of the demo label. Other rows
        // get the label and full opacity back.
        if (item.isForNextActivity) {
            binding.imgFreeDemo.visibility = View.VISIBLE
            binding.tvDemo.visibility = View.GONE
            binding.imgFreeDemo.alpha = 0.6f
        } else {
            binding.imgFreeDemo.visibility = View.GONE
            binding.tvDemo.visibility = View.VISIBLE
            binding.imgFreeDemo.alpha = 1f
        }
    }
}
