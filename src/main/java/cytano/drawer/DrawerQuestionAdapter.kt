/*
 * Lists drawer questions with a ListAdapter that diffs through CytaNoDiffCallback. Each row is a
 * data-bound DrawerQuestionViewHolder. Binding passes the drawer view model as the row's click
 * listener, together with a shared CytaNoQuestionUtil and the current bookmark flag.
 */
package cytano.drawer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.diff.CytaNoDiffCallback
import com.dornerio.tbapp.R
import com.dornerio.tbapp.databinding.CytaNoDrawerQuestionItemBinding
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.utils.CytaNoQuestionUtil

class DrawerQuestionAdapter(
    private var context: Context,
    private var viewModel: CytaNoDrawerViewModel,
) :
    ListAdapter<Any, RecyclerView.ViewHolder>(CytaNoDiffCallback()) {
    private var util = CytaNoQuestionUtil()
    /**
     * Starts as true. setShowBookmarks does not notify the list, so the caller must rebind rows
     * after changing it.
     */
    private var showBookmarks = true

    fun setShowBookmarks(showBookmarks: Boolean) {
        this.showBookmarks = showBookmarks
    }


    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Both branches return the same layout, so every item has one view type.
        return when (val item = getItem(position)) {
            is CytaNoQuestion -> R.layout.course_practice_drawer_question_item
            else -> R.layout.course_practice_drawer_question_item
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(viewGroup.context)
        // Any view type other than the question layout yields null, and `!!` turns that into a
        // NullPointerException. getItemViewType never returns another type.
        return when (viewType) {
            // The holder gets the constructor context, while inflation uses the parent's context.
            R.layout.course_practice_drawer_question_item -> DrawerQuestionViewHolder(
                context,
                DataBindingUtil.inflate<CytaNoDrawerQuestionItemBinding>(
                    layoutInflater,
                    R.layout.course_practice_drawer_question_item,
                    viewGroup,
                    false
                )
            )

            else -> null
        }!!

    }

    /**
     * Items are cast to CytaNoQuestion, so a list holding any other type throws
     * ClassCastException here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is DrawerQuestionViewHolder -> holder.bind(
                viewModel,
                item as CytaNoQuestion,
                util,
                showBookmarks
            )
        }
    }

}
