/*
 * Builds a scrolling list with one text row for each blog category. The view starts empty, and
 * once it exists the presenter, if one is set, is asked to load categories. The result is shown by
 * calling showCategories, or showError on failure. The presenter is stopped when the view is
 * destroyed.
 */
package com.dornerio.tbapp.android.blog.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import blogcategory.CouponService
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.misc.BlogCategory

/** The blog's categories; tapping one hands its name back to the blog home as the tab to open. */
class BlogCategoryFragment : Fragment() {

    companion object {
        fun newInstance() = BlogCategoryFragment()
    }

    /**
     * Set from outside and null until then; while it is null no load starts and no stop is sent,
     * so the list stays empty.
     */
    var presenter: CouponService? = null
    private lateinit var rows: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        return ScrollView(inflater.context).apply { addView(rows) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter?.loadCategories()
    }

    override fun onDestroyView() {
        presenter?.stop()
        super.onDestroyView()
    }

    fun showCategories(categories: List<BlogCategory>) {
        // Old rows are cleared first, so a repeated call replaces the list rather than appending
        // to it. An empty list leaves the screen blank.
        rows.removeAllViews()
        for (category in categories) {
            rows.addView(TextView(requireContext()).apply {
                text = category.name
                setPadding(48, 32, 48, 32)
                // A tap acts only when the host is BlogCategoryActivity; under any other host the
                // row ignores it.
                setOnClickListener { (activity as? BlogCategoryActivity)?.finishWithTab(category.name) }
            })
        }
    }

    /**
     * A null message falls back to the generic error text.
     */
    fun showError(message: String?) {
        Toast.makeText(requireContext(), message ?: getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
    }
}
