/*
 * Declares what a test-series host activity must handle, from test and product picks to loading,
 * retries and refreshes. No member has a default body, so every implementer supplies all of them.
 */
package um

import com.dornerio.tbapp.models.misc.MyTests
import com.dornerio.tbapp.models.misc.ProductBundle
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.misc.TestSpecificExam
import ku.LoadingDialog
import mx.ResultCallback
import vm.PaymentInfo

/** What a test-series host activity answers to: test and product picks, loading, retries and refreshes. */
interface ActivityCallbacks {
    fun onTestInfo(
        selectedTestID: MyTests.ApplicationNumberInfo, s: String, batch2DiscussionForum: Boolean,
        tests: MyTests, info: PaymentInfo, test: Test
    )
    fun onTestSelected(test: Test)
    /**
     * Both the callback and its type arguments are non-null here, unlike the nullable form in
     * JallaRixContract.
     */
    fun registerCallback(callback: ResultCallback<Boolean, Any>)
    fun getLoadingDialog(): LoadingDialog
    fun isFirstLaunch()
    fun onBundleSelected(bundle: ProductBundle, info: PaymentInfo)
    fun onCourseUpdated(courseId: String)
    fun onProductSelected(productSelection: ProductSelection)
    /**
     * productsMap is a LinkedHashMap, so its keys keep insertion order; preSelectionCallback may
     * be null.
     */
    fun onProductsLoaded(
        productsMap: LinkedHashMap<String, ArrayList<ProductBundle>>,
        nonSubExams: HashMap<String, TestSpecificExam>,
        preSelectionCallback: LorsaTorCallback?
    )
    fun onSearchChanged(query: String)
    fun onTestSelectedWithInfo(s: String, enabled: Boolean, s1: String, s2: String, test: Test)
    fun onTagSelected(tag: String)
    fun onMessage(message: String)
    fun onRetry()
    fun onRefresh()
    fun onDataLoaded()
    fun onToggle(isPinned: Boolean)
}
