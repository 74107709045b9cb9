/*
 * Loads the blog category tree into a BlogCategoryFragment. Its init makes it the fragment's
 * presenter. The request runs on the io scheduler, and the result or error is shown on the main
 * thread only while the fragment is added.
 */
package blogcategory

import com.dornerio.tbapp.android.blog.category.BlogCategoryFragment
import com.dornerio.tbapp.repo.repositories.BlogCategoryRepo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/** The blog categories screen's presenter: loads the category tree into the fragment. */
class CouponService(private val repository: BlogCategoryRepo, private val view: BlogCategoryFragment) {
    private val disposables = CompositeDisposable()

    init {
        view.presenter = this
    }

    fun loadCategories() {
        disposables.add(
            repository.getBlogCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ categories -> if (view.isAdded) view.showCategories(categories) },
                    { error -> if (view.isAdded) view.showError(error.message) })
        )
    }

    /**
     * Disposes the pending load with clear(), so loadCategories can still be called afterwards.
     */
    fun stop() = disposables.clear()
}
