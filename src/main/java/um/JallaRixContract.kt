/*
 * Declares the attempted-tests screen as its presenter sees it. JallaRixPresenter calls
 * setListener with itself in start and with null in stop, so an implementation must accept null.
 */
package um

import com.dornerio.tbapp.models.misc.MyTests
import com.dornerio.tbapp.models.misc.ProductBundle
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.misc.TestSpecificExam
import ku.LoadingDialog
import mx.ResultCallback
import vm.TestAttemptInfo

/** The attempted-tests screen as its presenter sees it. */
interface JallaRixContract {
    fun setListener(listener: JallaRixListener?)
    fun setLatestFirst(isLatest: Boolean)
    fun showEmptyState()
    fun showNoInternet()
    fun onProductBundleClicked(productBundle: ProductBundle?, attemptInfo: TestAttemptInfo?)
    fun showApplicationNumberInfo(
        info: MyTests.ApplicationNumberInfo?, title: String?, isQuiz: Boolean, test: MyTests?,
        testAttemptInfo: TestAttemptInfo?, linkedTest: Test?
    )
    fun openTest(testId: String?)
    /**
     * Every argument may be null, so implementations must handle a missing map, exam lookup or
     * page.
     */
    fun showTests(
        models: LinkedHashMap<String, ArrayList<ProductBundle>>?, exams: HashMap<String, TestSpecificExam>?,
        list: TestsData?
    )
    fun startTest(str: String?, b: Boolean, str_1: String?, str_2: String?, test: Test?)
    fun setResultCallback(callback: ResultCallback<Boolean, Any?>?)
    fun showError(message: String?)
    fun showSnackbar(message: String?)
    fun onTestClicked(test: Test?)
    fun showLoading()
    fun hideLoading()
    fun showToast(message: String?)
    /**
     * The only member here that returns a value, and it is non-null.
     */
    fun getLoadingDialog(): LoadingDialog
}
