/*
 * Shows a mixed list of search results in one RecyclerView, picking a row layout from the runtime
 * type of each item and using that layout id as the view type. getItemViewType maps item type to
 * layout id, onCreateViewHolder maps the layout id back to a holder factory, and onBindViewHolder
 * casts the item according to the holder's class. These three mappings must stay in step, so a new
 * item type needs a branch in each. Blog and video rows use helpers held in lateinit fields, which
 * are set when a holder of that kind is created and before it is bound.
 */
package search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.attempted.SectionRepo
import app.pyp.PypTestViewHolder
import app.series.TestSeriesSectionViewHolder
import app.study.chapter.StudyCardViewHolder
import app.galvevan.practice.ContinuePracticeViewHolder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.ixbeVex.model.Entity
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.models.search.ViewMoreItemViewType
import com.dornerio.tbapp.models.search.trendingExams.TrendingExamsData
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.VerticalCard
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.volley.BlogApi
import storage.LocalBlogStore
import results.BlogViewHolder
import results.CourseListViewHolder
import results.QuestionLeaderBoardAdapter
import app.testseries.adapters.PopularTestSeriesViewHolder
import trendingexams.TrendingExamsViewHolder
import youtube.YoutubeHelper
import verticalcard.VerticalCardViewHolder

/**
 * context goes to several holder factories and to LocalBlogStore, fromScreen is handed to a number
 * of holders, and lifecycle reaches only PypTestViewHolder.
 */
class SearchResultsAdapter(
    private val context: Context,
    private val fromScreen:String,
    private val lifecycle: Lifecycle
) :
    ListAdapter<Any, RecyclerView.ViewHolder>(SearchDiffCallback()) {
    /**
     * Assigned only in initBlogComponents; reading these before any blog holder has been created
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var blogApi: BlogApi
    private lateinit var blogStore: LocalBlogStore
    /**
     * Set only when a video holder is created, so it exists by the time QuestionLeaderBoardAdapter
     * rows are bound.
     */
    private lateinit var youtubeHelper: YoutubeHelper

    /**
     * Each call replaces both fields with new instances, so blog rows bound afterwards all receive
     * the newest pair.
     */
    private fun initBlogComponents() {
        blogApi = BlogApi()
        blogStore = LocalBlogStore(context)
    }

    private fun initYoutubeHelper() {
        youtubeHelper = YoutubeHelper()
    }

    /**
     * Widened to public from ListAdapter's protected getItem, so code holding the adapter can read
     * the item at a position.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    /**
     * Branches are tested top to bottom and the first match wins; the result of the super call is
     * discarded. The ArrayList check ignores element types because of erasure, so any ArrayList
     * gets the exam-categories layout. Any unmatched type falls back to the test-series layout,
     * whose holder binds with an untyped item.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        when {
            getItem(position) is TestSeriesSectionTest -> return R.layout.test_series_section_item_test
            getItem(position) is PopularTestSeries -> return R.layout.item_your_exams
            getItem(position) is ViewMoreItemViewType -> return R.layout.item_view_more
            getItem(position) is Course -> return R.layout.course_item
            getItem(position) is BlogPost -> return R.layout.search_blog_item
            getItem(position) is Entity -> return R.layout.search_video_item
            getItem(position) is Target -> return R.layout.search_target_item
            // The layout ids here and on the next lines come from the holder classes, and the same
            // calls serve as branch keys in onCreateViewHolder, so both sides agree.
            getItem(position) is SimpleCard -> return StudyCardViewHolder.layoutRes
            getItem(position) is VerticalCard -> return VerticalCardViewHolder.getLayout()
            getItem(position) is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test -> return R.layout.item_pyp_individual_target_cards
            getItem(position) is ArrayList<*> -> return R.layout.search_pyp_exam_categories_design
            getItem(position) is TrendingExamsData -> return R.layout.item_trending_exams_rv
            getItem(position) is LanneVexCard -> return ContinuePracticeViewHolder.getLayoutRes()
            else -> return R.layout.test_series_section_item_test
        }
    }

    /**
     * Each cast is safe only because the view type, and therefore the holder class, was derived
     * from this same item. A holder matching no branch is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val getPos = getItem(position)
        when {
            holder is TestSeriesSectionViewHolder -> {
                holder.bindItem(getPos, position)
            }
            holder is PopularTestSeriesViewHolder -> {
                holder.bindWithPosition(getPos as PopularTestSeries, position)
            }
            holder is ViewMoreViewHolder -> {
                holder.bind(getPos as ViewMoreItemViewType)
            }
            holder is CourseListViewHolder -> {
                // The first argument is always null here.
                holder.bind(null, getPos as Course)
            }
            holder is BlogViewHolder -> {
                val blog = getPos as BlogPost
                holder.bind(blog, blogStore, blogApi)
            }
            holder is QuestionLeaderBoardAdapter -> {
                holder.bind(getPos as Entity, youtubeHelper)
            }
            holder is SearchTargetViewHolder -> {
                holder.bind(getPos as Target)
            }
            holder is TrendingExamsViewHolder -> {
                holder.bind(getPos as TrendingExamsData)
            }
            holder is StudyCardViewHolder -> {
                holder.bind(getPos as SimpleCard)
            }
            holder is VerticalCardViewHolder -> {
                holder.bind(getPos as VerticalCard, fromScreen)
            }
            holder is PypTestViewHolder -> {
                // Receives the constant 0 as its second argument rather than the adapter position.
                holder.bindItem(
                    getPos as IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test,
                    0,
                    lifecycle,
                    fromScreen
                )
            }
            holder is ExamCategoriesViewHolder -> {
                // Unchecked cast: the list's elements are not verified to be Target until the
                // holder reads them.
                holder.bindTargets(getPos as ArrayList<Target>)
            }
            holder is ContinuePracticeViewHolder -> {
                holder.bind(getPos as LanneVexCard, fromScreen)
            }
        }
    }

    /**
     * A new SectionRepo is built on every call, even though only the test-series holder uses it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null

        val sectionRepo = SectionRepo()
        // The inflater uses the parent's context, while some factories also get the adapter's own
        // context.
        val layoutInflater = LayoutInflater.from(parent.context)

        when (viewType) {
            R.layout.test_series_section_item_test -> {
                viewHolder = TestSeriesSectionViewHolder.createHolder(
                    parent.context,
                    layoutInflater,
                    parent,
                    null,
                    sectionRepo
                )
            }
            R.layout.item_your_exams -> {
                viewHolder = PopularTestSeriesViewHolder.create(
                    layoutInflater,
                    parent
                )
            }
            R.layout.item_view_more -> {
                viewHolder = ViewMoreViewHolder.create(
                    context,
                    layoutInflater,
                    parent
                )
            }
            R.layout.course_item -> {
                viewHolder = CourseListViewHolder.create(context, layoutInflater, parent,fromScreen)
            }
            R.layout.search_blog_item -> {
                // This must run before the holder is bound, because bind passes blogStore and blogApi.
                initBlogComponents()
                viewHolder = BlogViewHolder.create(layoutInflater, parent)
            }

            R.layout.search_video_item -> {
                // As with blogs, this must precede binding, because bind passes youtubeHelper to
                // the holder.
                initYoutubeHelper()
                viewHolder = QuestionLeaderBoardAdapter.create(layoutInflater, parent)
            }
            R.layout.search_target_item -> {
                viewHolder = SearchTargetViewHolder.create(context, layoutInflater, parent)
            }
            StudyCardViewHolder.layoutRes -> {
                viewHolder = StudyCardViewHolder.create(layoutInflater, parent, null)
            }
            VerticalCardViewHolder.getLayout() -> {
                viewHolder = VerticalCardViewHolder.create(layoutInflater, parent, null)
            }
            R.layout.item_pyp_individual_target_cards -> {
                viewHolder =
                    PypTestViewHolder.create(context, layoutInflater, parent, null)
            }
            R.layout.search_pyp_exam_categories_design -> {
                viewHolder = ExamCategoriesViewHolder.create(context, layoutInflater, parent)
            }
            R.layout.item_trending_exams_rv -> {
                viewHolder = TrendingExamsViewHolder.create(layoutInflater, parent)
            }
            ContinuePracticeViewHolder.getLayoutRes() -> {
                viewHolder = ContinuePracticeViewHolder.create(layoutInflater, parent, null)
            }
        }
        // If viewType matched no branch, viewHolder is still null and this throws
        // NullPointerException; getItemViewType only returns ids handled above.
        return viewHolder!!
    }
}
