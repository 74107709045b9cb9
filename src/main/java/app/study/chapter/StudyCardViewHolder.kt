/*
 * Renders one SimpleCard row in a RecyclerView and turns a tap into navigation plus analytics. The
 * companion inflates the binding and builds the holder. bind fills the title, HTML subtitle,
 * optional elevation and group header, then installs a click listener. That listener opens
 * ChapterActivity with a ChapterPageBundle and, depending on the card's type and screen, calls the
 * private tracking helpers, which send events through Analytics or EventBus.
 */
package app.study.chapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.study_module.ui.chapterScreen.ChapterActivity
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.SearchResultClickedEvent
import com.dornerio.tbapp.analytics.analytics_events.SelectScreenClickEvent
import com.dornerio.tbapp.models.events.EventStudySearch
import com.dornerio.tbapp.models.galveVan.bundle.ChapterPageBundle
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.prefs.MySharedPreferences
import de.greenrobot.event.EventBus
import fenvovan.SectionHeaderBinding
import app.payment.AnalyticsEvent
import app.payment.CourseSelectAttributes
import analytics.SearchAnalyticsEvent

class StudyCardViewHolder(
        val binding: SectionHeaderBinding,
        manager: FragmentManager?,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        val layoutRes = R.layout.item_simple_card

        /**
         * Inflates item_simple_card without attaching it to container, so the RecyclerView can
         * attach it.
         */
        fun create(
                layoutInflater: LayoutInflater,
                container: ViewGroup,
                manager: FragmentManager?
        ): StudyCardViewHolder {
            val binding: SectionHeaderBinding = DataBindingUtil.inflate(
                    layoutInflater,
                    layoutRes,
                    container,
                    false
            )

            return StudyCardViewHolder(binding, manager)
        }
    }

    /**
     * Each branch sets visibility both ways and the click listener is replaced, so a recycled view
     * keeps no state from its last card. onScreen defaults to an empty string, not null, so search
     * clicks still post the EventBus click event unless null is passed.
     */
    fun bind(
            data: SimpleCard,
            onScreen: String? = "",
            elevation: Float? = null
    ) {
        binding.titleTv.text = data.title
        // Flag 0 is the legacy HTML mode, so tags in subTitle render as styled text.
        binding.subTitleTv.text = androidx.core.text.HtmlCompat.fromHtml(data.subTitle, 0)
        // A null elevation leaves whatever elevation the card already has, including one set by an
        // earlier bind of this recycled view.
        elevation?.let {
            binding.rootCard.cardElevation = it
        }

        // Only search cards with a non-empty groupTitle show the divider and group title; for
        // example, a search card whose groupTitle is null hides both.
        when (data.type) {
            "search" -> {
                if (data.groupTitle.isNullOrEmpty()) {
                    binding.divider.visibility = View.GONE
                    binding.groupTitleTv.visibility = View.GONE
                } else {
                    binding.divider.visibility = View.VISIBLE
                    binding.groupTitleTv.visibility = View.VISIBLE
                    binding.groupTitleTv.text = data.groupTitle
                }
            }
            else -> {
                binding.divider.visibility = View.GONE
                binding.groupTitleTv.visibility = View.GONE
            }
        }

        binding.rootCard.setOnClickListener {
            // The error toast needs both ids to be empty; a card with only one of them empty still
            // navigates.
            if (data.subjectId == "" && data.chapterId == ""){
                Toast.makeText(binding.root.context, "Oops! Something went wrong", Toast.LENGTH_SHORT).show()
            } else {
                val bundle = ChapterPageBundle().apply {
                    // Inside apply, chapterId is the bundle's field and is filled from data.id,
                    // while the tracking helpers use data.chapterId.
                    chapterId = data.id
                    subjectId = data.subjectId
                    // An empty screen leaves the bundle's defaultScreen unchanged.
                    if (data.screen != "") {
                        defaultScreen = data.screen
                    }
                    type = data.type
                    examName = data.examName
                }

                ChapterActivity.start(
                    binding.root.context,
                    bundle
                )

                // One tap can fire both the continue and the practice events, and both are sent
                // after the activity start is requested.
                if(data.type == "continue"){
                    trackContinueEvent(data, onScreen)
                }

                if(data.screen == "practice"){
                    trackPracticeEvent(data)
                }
            }

            // This runs outside the if/else, so a search card sends its search analytics and
            // events even after the error toast.
            when (data.type) {
                "search" -> {
                    // bindingAdapterPosition is relative to the adapter that bound this holder,
                    // while the click event below uses absoluteAdapterPosition; the two can differ
                    // when adapters are combined.
                    sendStudyLessonAnalytics(
                            data.searchId,
                            data.searchTerm,
                            data.id,
                            data.title,
                            data.category,
                            bindingAdapterPosition
                    )

                    // When onScreen is null, no click event is posted.
                    onScreen?.let {
                        EventBus.getDefault().post(
                                EventStudySearch.OnClick(data, absoluteAdapterPosition, "galveVanChapter", it)
                        )
                    }
                    EventBus.getDefault().post(SearchAnalyticsEvent(data, "search_chapter_click"))
                }
            }
        }
    }

    /**
     * Packs the search click details into CourseSelectAttributes and reports them as a
     * SearchResultClickedEvent whose screen label carries the stored group name.
     */
    private fun sendStudyLessonAnalytics(
            searchId: String?,
            searchTerm: String?,
            chapterId: String?,
            title: String?,
            category: String?,
            position: Int
    ) {
            val attributes = CourseSelectAttributes().apply {
                setSearchId(searchId)
                setItemId(chapterId)
                setItemTitle(title)
                setCategory(category)
                setPosition(position)
                setScreen("Study Lesson - ${MySharedPreferences.getGalveVanGroupName()}")
                setSearchTerm(searchTerm)
            }
            Analytics.trackEvent(SearchResultClickedEvent(attributes), itemView.context)
    }

    /**
     * Labels depend on both the caller's onScreen and the card's onScreen: from learn_exam_screen
     * the ids use the exam name, otherwise the stored group name.
     */
    private fun trackContinueEvent(card: SimpleCard, onScreen: String?) {

        val analyticsEvent = AnalyticsEvent()
        if(onScreen == "learn_exam_screen"){
            if(card.onScreen == "screen_landing"){
                analyticsEvent.setScreen("ExamSpecificScreen")
                analyticsEvent.setScreenId("ExamSpecificScreen~${card.examName}")
            }
            // From the exam screen, subject cards are not tracked; a card with any other onScreen
            // value is tracked with the screen and screen id left unset.
            if(card.onScreen == "screen_subject") return
            analyticsEvent.setClickText(card.title)
            analyticsEvent.setTarget("SpecificExamLearn-Chapter")
            analyticsEvent.setTargetId("SpecificExamLearn~${card.examName}~chapters~${card.chapterId}")
            analyticsEvent.setAction("continue")
            Analytics.trackEvent(SelectScreenClickEvent(analyticsEvent), itemView.context)
        }else{
            // A card whose onScreen is neither landing nor subject is still tracked, only without
            // the screen fields.
            if(card.onScreen == "screen_landing"){
                analyticsEvent.setScreen("StudyLessonGlobal")
                analyticsEvent.setScreenId("StudyLesson~${MySharedPreferences.getGalveVanGroupName()}")
            }
            if(card.onScreen == "screen_subject"){
                analyticsEvent.setScreen("StudyLesson-Subject")
                analyticsEvent.setScreenId("StudyLesson~${MySharedPreferences.getGalveVanGroupName()}~Subject~${card.subjectId}")
            }
            analyticsEvent.setClickText(card.title)
            analyticsEvent.setTarget("StudyLesson-Chapter")
            analyticsEvent.setTargetId("StudyLesson~${MySharedPreferences.getGalveVanGroupName()}~chapters~${card.chapterId}")
            analyticsEvent.setAction("continue")
            Analytics.trackEvent(SelectScreenClickEvent(analyticsEvent), itemView.context)
        }
    }

    /**
     * Reports a practice chapter tap with fixed screen names and ids built from the group name,
     * subject and chapter; no action is set.
     */
    private fun trackPracticeEvent(card: SimpleCard) {
        val analyticsEvent = AnalyticsEvent()
        analyticsEvent.setScreen("StudySubjectPractice")
        analyticsEvent.setTarget("StudySubjectPractice~Chapter")
        analyticsEvent.setScreenId("StudyPractice~${MySharedPreferences.getGalveVanGroupName()}~subject~${card.subjectId}")
        analyticsEvent.setTargetId("StudySubjectPractice~${MySharedPreferences.getGalveVanGroupName()}~chapter~${card.chapterId}")
        analyticsEvent.setClickText("Chapter")
        Analytics.trackEvent(SelectScreenClickEvent(analyticsEvent), itemView.context)
    }


}
