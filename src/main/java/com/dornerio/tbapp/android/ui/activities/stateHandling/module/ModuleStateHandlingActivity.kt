package com.dornerio.tbapp.android.ui.activities.stateHandling.module

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.R
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import course.module.ModuleStateHandlingFragment
import helpers.DialogHelper

/**
 * Hosts ModuleStateHandlingFragment: a course module (quiz, test, practice, notes) that can't simply
 * open, shown with its state and what the student can do (enroll, buy, wait). Enrolling goes through
 * the payment base, which enrolls only where the course allows it.
 */
class ModuleStateHandlingActivity : BasePaymentActivity() {

    private val courseId: String get() = intent.getStringExtra(COURSE_ID)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        if (savedInstanceState == null) {
            DialogHelper.loadFragment(
                this, R.id.frameLayout,
                ModuleStateHandlingFragment.newInstance(
                    courseId,
                    intent.getStringExtra(MODULE_ID)!!,
                    intent.getStringExtra(MODULE_TYPE)!!,
                    intent.getStringExtra(INSTANCE_FROM),
                    intent.getStringExtra(SECTION_ID),
                    intent.getStringExtra(SECTION_NAME),
                    intent.getStringExtra(PRODUCT_NAME),
                    intent.getBooleanExtra(FROM_DEEPLINK, false)
                )
            )
        }
    }

    /** The fragment's enroll button. */
    fun onEnrollNowClicked() {
        postCourseEnrollment(courseId)
    }

    override fun openAllPaymentActivity(toPurchaseModel: ToPurchaseModel) {
        openAllPaymentIntentContract.launch(toPurchaseModel)
    }

    /** Once enrolled, the module's state is read again from the start. */
    override fun onPostCourseEnrollmentSuccess() {
        super.onPostCourseEnrollmentSuccess()
        finish()
        startActivity(intent)
    }

    companion object {
        private const val COURSE_ID = "COURSE_ID"
        private const val MODULE_ID = "MODULE_ID"
        private const val MODULE_TYPE = "MODULE_TYPE"
        private const val INSTANCE_FROM = "INSTANCE_FROM"
        private const val SECTION_ID = "section_id"
        private const val SECTION_NAME = "section_name"
        private const val PRODUCT_NAME = "product_name"
        private const val FROM_DEEPLINK = "is_from_deeplink"

        /**
         * @param moduleCode the module's type as the server names it ("Quiz", "Test", "Notes", ...)
         * @param instanceForm the screen it was opened from
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            moduleCode: String,
            moduleId: String,
            courseId: String,
            instanceForm: String? = null,
            sectionName: String? = null,
            sectionId: String? = null,
            productName: String? = null,
            isFromDeeplink: Boolean = false,
        ) {
            context.startActivity(
                Intent(context, ModuleStateHandlingActivity::class.java)
                    .putExtra(COURSE_ID, courseId)
                    .putExtra(MODULE_ID, moduleId)
                    .putExtra(MODULE_TYPE, moduleCode)
                    .putExtra(INSTANCE_FROM, instanceForm)
                    .putExtra(SECTION_ID, sectionId)
                    .putExtra(SECTION_NAME, sectionName)
                    .putExtra(PRODUCT_NAME, productName)
                    .putExtra(FROM_DEEPLINK, isFromDeeplink)
            )
        }
    }
}
