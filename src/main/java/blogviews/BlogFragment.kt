/*
 * The blog home, built in code: a scrolling row of tabs over a frame that holds one
 * ArticlesFragment. tabs keeps "For You" first, then each category opened so far, in order. The
 * last entry of the row is a categories tab that opens BlogCategoryActivity, and a picked name
 * comes back through pickCategory. select() resolves a category name to its id through
 * categoryIds, fetching the category list when the name is new, and then swaps in a fresh article
 * list with its presenter.
 */
package blogviews

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import blogarticles.ArticlesFragment
import blogarticles.QuestionPagerAdapter
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.blog.category.BlogCategoryActivity
import com.dornerio.tbapp.repo.repositories.BlogCategoryRepo
import com.dornerio.tbapp.repo.repositories.BlogRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The blog home: a row of tabs ("For You" and each category opened so far) over the articles of the
 * selected tab. "For You" lists the student's target's articles; the categories tab picks a category
 * in BlogCategoryActivity, which comes back as a new tab. The activity's "currentTab" extra opens on
 * that category.
 */
class BlogFragment : Fragment() {

    private lateinit var tabRow: LinearLayout
    /**
     * Survives view recreation, since it lives on the fragment.
     */
    private val tabs = arrayListOf<String>()
    private var selected = ""
    /**
     * Category name to id, filled from the fetched category list.
     */
    private val categoryIds = HashMap<String, String>()
    private val disposables = CompositeDisposable()
    /**
     * Registered as a field initializer, before the fragment is created, as
     * registerForActivityResult requires. Only a RESULT_OK result with a "tabname" extra selects a
     * tab.
     */
    private val pickCategory = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringExtra("tabname")?.takeIf { result.resultCode == Activity.RESULT_OK }?.let { select(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        tabRow = LinearLayout(inflater.context).apply { orientation = LinearLayout.HORIZONTAL }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(HorizontalScrollView(inflater.context).apply { addView(tabRow) })
            addView(FrameLayout(inflater.context).apply { id = R.id.frameLayout })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adds "For You" only the first time, so a recreated view keeps the tabs already opened.
        if (tabs.isEmpty()) tabs.add(getString(R.string.blog_for_you))
        val current = activity?.intent?.getStringExtra("currentTab")
        select(if (current.isNullOrEmpty()) tabs[0] else current)
    }

    private fun select(tab: String) {
        // "For You" is recognised by being tabs[0].
        val forYou = tab == tabs[0]
        // A category name with no known id first fetches the category list; select runs again only
        // once the id is found.
        if (!forYou && tab !in categoryIds) return loadCategoryId(tab)
        if (tab !in tabs) tabs.add(tab)
        selected = tab
        showTabs()
        // Every select builds a new list fragment. "For You" passes an empty ttid with the flag
        // off, and a category passes its id with the flag on.
        val fragment = ArticlesFragment.fromExtras(Bundle().apply {
            putString(ArticlesFragment.keyName(), tab)
            putString(ArticlesFragment.keyTtid(), if (forYou) "" else categoryIds[tab])
            putBoolean(ArticlesFragment.keyFlag(), !forYou)
            putString(ArticlesFragment.keyTargetId(), "")
        })
        // The presenter is not kept: its init attaches it to the fragment, which holds it.
        QuestionPagerAdapter(requireContext(), BlogRepo(), fragment)
        // Replacing the fragment drops the previous tab's list from the frame.
        childFragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commit()
    }

    /** A category tab comes back by name; its articles are asked for by the category's id, looked up once. */
    private fun loadCategoryId(tab: String) {
        // Fetches the whole category list each time an unknown name is selected, and errors are
        // ignored.
        disposables.add(BlogCategoryRepo().getBlogCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ categories ->
                categories.find { it.name == tab }?.let { categoryIds[tab] = it.id }
                // Re-selecting only when the name was found stops select and loadCategoryId from
                // calling each other without end; an unknown name selects nothing.
                if (isAdded && tab in categoryIds) select(tab)
            }, { }))
    }

    /**
     * Cleared in onDestroy, not onDestroyView, so a lookup started before a view recreation can
     * still finish and select its tab.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Rebuilds the whole row on each select, so the selected state and opacity follow selected.
     */
    private fun showTabs() {
        tabRow.removeAllViews()
        (tabs + getString(R.string.categories_title)).forEachIndexed { index, name ->
            tabRow.addView(TextView(requireContext()).apply {
                text = name
                isSelected = name == selected
                // The categories entry is the one at index tabs.size and is always fully opaque:
                // with tabs ["For You", "Maths"], indexes 0 and 1 are tabs and index 2 opens the
                // picker.
                alpha = if (isSelected || index == tabs.size) 1f else 0.6f
                setPadding(40, 24, 40, 24)
                setOnClickListener {
                    // The categories entry opens the picker instead of selecting a tab by its
                    // name.
                    if (index == tabs.size) pickCategory.launch(BlogCategoryActivity.createIntent(requireContext()))
                    else select(name)
                }
            })
        }
    }
}
