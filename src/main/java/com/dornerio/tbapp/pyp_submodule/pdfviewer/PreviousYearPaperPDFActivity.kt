/*
 * Displays a past-paper PDF in a vertical pager and offers to start the linked test, share, open
 * in another app, switch language and rate the PDF. onCreate runs init, which passes resourceId,
 * language and isDeepLink to PdfHelper.handleIntent. The loaded PdfBundleData then arrives through
 * onPdfDataLoaded, which fills the fields, pops the top back-stack entry, logs a load event,
 * refreshes the menu and rebuilds the viewer, toolbar and test button. A language change or a
 * caller adds a LoadingFragment with pdfListener as its listener. Scrolling records the furthest
 * page, which is reported in a view event from onDestroy. While showRating is set, a back press
 * shows a feedback dialog instead of leaving.
 */
package com.dornerio.tbapp.pyp_submodule.pdfviewer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import attributes.PypPdfLoadingAttributes
import app.payment.PypPdfViewedEventAttributes
import attributes.PypShareEventAttributes
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.PypPdfDownloadedEvent
import com.dornerio.tbapp.analytics.analytics_events.PypPdfViewedEvent
import com.dornerio.tbapp.analytics.analytics_events.PypShareEvent
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.feedback.commonFeedback.CommonFeedbackExtras
import com.dornerio.tbapp.models.common.pyp.PdfBundleData
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.TestQuestionsActivity
import es.voghdev.pdfviewpager.library.VerticalPdfViewPager
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import feedback.FeedbackDialog
import formatting.NameFormatter
import helpers.CoursePracticeSharedViewModel
import app.common.FileDownloadHelper
import app.common.ViewHelper
import app.ui.messages.MessageHelper
import pdfloader.IxbeVexNotesViewModel
import pdfloader.LoadingFragment
import pdfloader.PdfHelper

class PreviousYearPaperPDFActivity : BaseActivity(), IxbeVexNotesViewModel {
    private var pdfName: String = ""
    private var resourceId: String = ""
    /**
     * Replaced by the loaded fileURI; openWithExternalViewer dereferences it with !!.
     */
    private var fileUri: Uri? = Uri.EMPTY
    private var absolutePath: String = ""
    private var test = Test()
    private var showPdfActions = false
    private var showRating = false
    private var showChangeLanguage = false
    private var canTestUnlock = false
    private var isTestAvailable = false
    /**
     * Cleared by onPdfClosed; trackShare sends nothing once it is false.
     */
    private var isActive = true
    /**
     * Nullable. The test button is shown only when this is exactly false, so a null hides it.
     */
    private var fromAnalysis: Boolean? = false
    private var language = "English"
    /**
     * Zero-based index of the furthest page reached, kept by onPdfScrolled.
     */
    private var maxPageViewed = 0
    private var targetTitle: String = ""
    private var deepLink: String = ""
    private var targetId: String = ""
    private var optionsMenu: Menu? = null
    /**
     * Closed and replaced each time setupPdfViewer runs with a path.
     */
    private lateinit var pagerAdapter: PDFPagerAdapter
    /**
     * Assigned this activity in onCreateView and handed to every LoadingFragment.
     */
    private var pdfListener: IxbeVexNotesViewModel? = null

    /**
     * Called from onPdfDataLoaded after the fields are filled, so the event describes the PDF just
     * loaded. testAvailable is sent as 1 or 0, and testId only when the test has one.
     */
    private fun trackLoading() {
        val loadingAttributes = PypPdfLoadingAttributes()
        if (isTestAvailable)
            loadingAttributes.testAvailable = 1
        else
            loadingAttributes.testAvailable = 0
        if (test.id != null)
            loadingAttributes.testId = test.id!!
        loadingAttributes.resourceId = resourceId
        loadingAttributes.pdfName = pdfName
        loadingAttributes.language = language
        loadingAttributes.source = "PYPLoading"
        loadingAttributes.targetTitle = targetTitle

        Analytics.trackEvent(
            PypPdfDownloadedEvent(
                loadingAttributes
            ),
            this
        )
    }

    /**
     * Runs from onDestroy. The +1 turns the zero-based index into a page count: reaching index 4
     * reports 5.
     */
    private fun trackPdfViewed() {
        val pypPdfAttributes = PypPdfViewedEventAttributes()
        if (isTestAvailable)
            pypPdfAttributes.testAvailable = 1
        else
            pypPdfAttributes.testAvailable = 0
        if (test.id != null)
            pypPdfAttributes.testId = test.id!!
        if (resourceId != null)
            pypPdfAttributes.resourceId = resourceId
        pypPdfAttributes.targetId = targetId
        pypPdfAttributes.pdfName = pdfName
        pypPdfAttributes.targetTitle = targetTitle
        pypPdfAttributes.screen = "PDFViewerScreen"
        pypPdfAttributes.language = language
        pypPdfAttributes.maxPageViewed = maxPageViewed + 1

        Analytics.trackEvent(
            PypPdfViewedEvent(pypPdfAttributes),
            applicationContext
        )
    }

    private fun trackShare() {
        // Skipped after onPdfClosed has cleared isActive.
        if (isActive) {
            val pypShareAttributes = PypShareEventAttributes()
            if (isTestAvailable)
                pypShareAttributes.testAvailable = 1
            else
                pypShareAttributes.testAvailable = 0
            if (test.id != null)
                pypShareAttributes.testId = test.id!!
            pypShareAttributes.pdfName = pdfName
            pypShareAttributes.targetTitle = targetTitle
            pypShareAttributes.screen = "PDFViewerScreen"
            pypShareAttributes.language = language
            pypShareAttributes.resourceId = resourceId

            Analytics.trackEvent(
                PypShareEvent(pypShareAttributes),
                applicationContext
            )
        }
    }

    private fun updateLanguageMenuItem(menu: Menu?) {
        val optionChangeLang = menu?.findItem(R.id.change_language)
        // showChangeLanguage is false until onPdfDataLoaded sets it, so the item stays hidden
        // before data arrives.
        optionChangeLang?.isVisible = showChangeLanguage
    }

    private fun updateShareMenuItems(menu: Menu?) {
        val optionShare = menu?.findItem(R.id.open_with)
        val optionExternalViewer = menu?.findItem(R.id.share)
        // Both items follow the same flag, so they appear together once a PDF has loaded.
        optionShare?.isVisible = showPdfActions
        optionExternalViewer?.isVisible = showPdfActions
    }

    private fun setupPdfViewer() {
        // Nothing happens while no path is known, as in the first call from init before data
        // loads.
        if (absolutePath != "") {
            // The old adapter is closed before a reload replaces it.
            if (::pagerAdapter.isInitialized) pagerAdapter.close()
            pagerAdapter = PDFPagerAdapter(this, absolutePath)
            findViewById<VerticalPdfViewPager>(R.id.root).adapter = pagerAdapter
            val text = getString(com.dornerio.tbapp.resource_module.R.string.attempt_this_test_online)
            findViewById<TextView>(R.id.bottom_sheet_start_test_cta2).text = text
            findViewById<VerticalPdfViewPager>(R.id.root).viewTreeObserver.addOnScrollChangedListener {
                // Each scroll updates the furthest page reached.
                onPdfScrolled(this)
            }
        }
    }

    private fun showChangeLanguageFragment() {
        // The test button stays hidden while the reload runs; onPdfDataLoaded decides it again.
        findViewById<TextView>(R.id.bottom_sheet_start_test_cta2).visibility = View.GONE
        val bundle = Bundle()
        bundle.putString("resourceId", resourceId)
        bundle.putString("instanceFrom", "changeLang")
        bundle.putString("languageChange", language)
        // The fragment is added, not replaced, under the "loading" back-stack name, so
        // popBackStackImmediate in onPdfDataLoaded removes it.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, LoadingFragment.newInstance(pdfListener, bundle))
            .addToBackStack("loading")
            .commit()
    }

    /**
     * Same transaction as the language change, with the bundle chosen by the caller.
     */
    fun showLoadingFragment(bundle: Bundle) {
        supportFragmentManager.beginTransaction()
            .add(R.id.container, LoadingFragment.newInstance(pdfListener, bundle))
            .addToBackStack("loading")
            .commit()
    }

    fun onPermissionDenied() {
        FileDownloadHelper.showPermissionDenied(this)
    }

    fun onNeverAskAgain() {
        FileDownloadHelper.showNeverAskAgain(this)
    }

    /**
     * Keeps a running maximum: visiting pages 0, 3, then 2 leaves 3.
     */
    private fun onPdfScrolled(activity: PreviousYearPaperPDFActivity) {
        val currentPage = activity.findViewById<VerticalPdfViewPager>(R.id.root).currentItem
        if (activity.maxPageViewed < currentPage) {
            activity.maxPageViewed = currentPage
        }
    }

    private fun onStartTestClicked(activity: PreviousYearPaperPDFActivity, it: View) {
        // The copy sent as show_test_data carries only id and isFree.
        val test = Test()
        test.id = activity.test.id
        test.isFree = activity.test.isFree
        val intent = Intent(activity.baseContext, TestQuestionsActivity::class.java)
        intent.putExtra("test_id", activity.test.id)
        intent.putExtra("show_instructions", true)
        intent.putExtra("show_test_data", test)
        intent.putExtra(
            "test_activity_spec_exam",
            MySharedPreferences.getLastAttemptedExam(MySharedPreferences.getSelectedExam() ?: "")
        )
        intent.putExtra("is_pdf_available", true)
        // Free tests can always be unlocked; otherwise the flag from the loaded data decides.
        if (activity.test.isFree) {
            intent.putExtra("can_test_unlock", true)
        } else {
            intent.putExtra("can_test_unlock", activity.canUnlockTest())
        }
        intent.putExtra("is_from_pyp", true)
        intent.putExtra("pdf_id", activity.getResourceId())
        intent.putExtra("target_name", activity.targetTitle)
        intent.putExtra("test_name", activity.pdfName)
        activity.startActivity(intent)
        // This viewer closes once the test screen is launched.
        activity.finish()
    }

    fun canUnlockTest() = this.canTestUnlock

    fun getResourceId() = this.resourceId

    private fun onBackClicked(activity: PreviousYearPaperPDFActivity, it: View?) {
        activity.onBackPressed()
    }

    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar_actionbar) as Toolbar
        // The subtitle appears only with a target title: "SSC" gives "PYP > SSC".
        if (targetTitle.isNotEmpty()) {
            ViewHelper.configureToolbar(toolbar, pdfName, "PYP > $targetTitle")
                .setOnClickListener {
                    onBackClicked(this, it)
                }
        } else {
            ViewHelper.configureToolbar(toolbar, pdfName, "").setOnClickListener {
                onBackClicked(this, it)
            }
        }
        setSupportActionBar(toolbar)
    }

    private fun showFeedbackDialog() {
        // Cleared first so the next back press leaves instead of showing the dialog again.
        showRating = false
        val name = MySharedPreferences.getName()
        val userName = NameFormatter.format(NameFormatter.sanitize(name))
        val description = this.getString(com.dornerio.tbapp.resource_module.R.string.rate_pdf_quality)
        val entityId = resourceId
        val title = pdfName
        // Puts the formatted user name into the "{student}" placeholder of the rating prompt.
        val message = description.replace("{student}", userName)
        val feedbackExtras = CommonFeedbackExtras(
            entityId, "tests", "pyp_pdfs",
            "", title, message, "PreviousYearPaperPDFActivityScreen", false
        )
        FeedbackDialog.show(this, supportFragmentManager, feedbackExtras)
    }

    /**
     * Extras come first, because they set resourceId and start the load. The viewer setup that
     * follows does nothing until a path exists.
     */
    private fun init() {
        handleIntentExtras()
        setupPdfViewer()
        setupToolbar()
        setupTestButton()
    }

    companion object {
        /**
         * Computed once when the companion is initialised and reused for every external-viewer
         * intent.
         */
        private val pdfMimeType = FileDownloadHelper.getPdfMimeType()

        fun start(context: Context?, resourceId: String, language: String, isDeepLink: Boolean) {
            val intent = Intent(context, PreviousYearPaperPDFActivity::class.java)
            intent.putExtra("resourceId", resourceId)
            intent.putExtra("language", language)
            intent.putExtra("isDeepLink", isDeepLink)
            // With a null context no activity is started.
            context?.startActivity(intent)
        }

        /**
         * Sends no language extra, so language stays "English" until data loads. The context must
         * not be null.
         */
        fun startFromAnalysis(context: Context?, resourceId: String, fromAnalysis: Boolean = false){
            val intent = Intent(context, PreviousYearPaperPDFActivity::class.java)
            intent.putExtra("resourceId", resourceId)
            intent.putExtra("fromAnalysis", fromAnalysis)
            context!!.startActivity(intent)
        }
    }

    private fun openWithExternalViewer() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(fileUri!!, pdfMimeType)
        // NO_HISTORY keeps the viewer out of the back stack, and the read grant lets the chosen
        // app open the URI.
        intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(intent, pdfName)
        try {
            startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            MessageHelper.showError(
                baseContext,
                getString(com.dornerio.tbapp.resource_module.R.string.no_pdf_viewer_installed)
            )
        }
    }

    private fun handleIntentExtras() {
        // Hidden until loaded data confirms that a test is available.
        findViewById<TextView>(R.id.bottom_sheet_start_test_cta2).visibility = View.GONE
        // PdfHelper.handleIntent runs only when a resourceId extra is present; language is copied
        // only if given.
        if (intent.extras?.containsKey("resourceId") == true) {
            val extras = Bundle()
            resourceId = "${intent.extras?.getString("resourceId")}"
            // Forwarded with its value when the key exists.
            if (intent.extras?.containsKey("isDeepLink") == true) {
                extras.putBoolean("isDeepLink", intent.extras!!.getBoolean("isDeepLink"))
            } else {
                // Without the key, false is still sent, so the flag is always present in the
                // bundle.
                extras.putBoolean("isDeepLink", false)
            }
            if (intent.extras?.containsKey("language") == true) {
                language = "${intent.extras?.getString("language")}"
                extras.putString("language", intent.getStringExtra("language"))
            }
            extras.putString("resourceId", intent.getStringExtra("resourceId"))
            PdfHelper.handleIntent(this, extras)
        }
        // Read even when no resourceId is given.
        if (intent.extras?.containsKey("fromAnalysis") == true) {
            fromAnalysis = intent.extras?.getBoolean("fromAnalysis")
        }
    }

    private fun setupTestButton() {
        findViewById<TextView>(R.id.bottom_sheet_start_test_cta2).setOnClickListener {
            onStartTestClicked(this, it)
        }
    }

    override fun onPdfDataLoaded(pdfData: PdfBundleData) {
        absolutePath = pdfData.absolutePath
        pdfName = pdfData.pdfName
        fileUri = pdfData.fileURI
        language = pdfData.language
        test = pdfData.testInfo
        targetTitle = pdfData.targetTitle
        deepLink = pdfData.deepLink
        isTestAvailable = pdfData.isTestAvailable
        targetId = pdfData.targetID
        // Removes the top back-stack entry, which is the "loading" transaction when one was added.
        supportFragmentManager.popBackStackImmediate()
        // The test button needs an available test and fromAnalysis exactly false.
        if (pdfData.isTestAvailable && fromAnalysis == false) {
            findViewById<TextView>(R.id.bottom_sheet_start_test_cta2).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.bottom_sheet_start_test_cta2).visibility = View.GONE
        }
        trackLoading()
        canTestUnlock = pdfData.canTestUnlock
        showChangeLanguage = pdfData.shouldShowChangeLanguage
        showPdfActions = true
        // Only a PDF that is not yet rated asks for feedback on back.
        showRating = !pdfData.alreadyRated
        // Rebuilds the menu through onCreateOptionsMenu so the share, open and language items pick
        // up the new flags.
        invalidateOptionsMenu()
        setupPdfViewer()
        setupToolbar()
        setupTestButton()

    }

    override fun onPdfClosed() {
        // Clears the flag before finishing so later shares are not tracked.
        isActive = false
        finish()
    }

    override fun onBackPressed() {
        // The first back press after loading an unrated PDF opens the dialog instead of leaving.
        if (showRating) {
            showFeedbackDialog()
        } else {
            finish()
            super.onBackPressed()
            overridePendingTransition(
                com.dornerio.tbapp.resource_module.R.anim.fade_in,
                com.dornerio.tbapp.resource_module.R.anim.fade_out
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_previous_year_paper_pdf)
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        // Visibility of each item is set from the current flags every time the menu is rebuilt.
        optionsMenu = menu
        inflater.inflate(R.menu.menu_pyp_pdf_viewer, menu)
        updateShareMenuItems(menu)
        updateLanguageMenuItem(menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        pdfListener = this
        return super.onCreateView(name, context, attrs)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view event is sent at teardown with the furthest page reached.
        trackPdfViewed()
        // The adapter is closed only if setupPdfViewer ever attached one.
        if (findViewById<VerticalPdfViewPager>(R.id.root).adapter != null) {
            val adapter = findViewById<VerticalPdfViewPager>(R.id.root).adapter as BasePDFPagerAdapter
            adapter.close()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.change_language -> {
                showChangeLanguageFragment()
            }

            R.id.open_with -> {
                openWithExternalViewer()
            }

            R.id.share -> {
                // The share text is built from the loaded deepLink with this resource and language
                // added, then the share is tracked.
                CoursePracticeSharedViewModel.share(
                    this,
                    "Share PDF",
                    "$deepLink?\$deeplink_path=exampleapp://app.example/pyp/pdf/$resourceId/$language"
                )
                trackShare()
            }
        }
        // Every item, handled or not, falls through to the default handling.
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the request code and grants so PdfHelper can continue the load.
        PdfHelper.handlePermissionResult(
            this,
            requestCode,
            grantResults
        )
    }
}
