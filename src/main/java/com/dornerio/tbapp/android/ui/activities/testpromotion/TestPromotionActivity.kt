/*
 * Hosts TestPromotionFragment in the activity_test_promotion container and hands it the launch
 * extras as its arguments. getIntent builds those extras: the start params under "start_params"
 * plus each optional string only when it is not null. start, open, openWithNextLayout and
 * startWithParams all go through start and so through getIntent; they differ only in which
 * arguments Java callers must pass.
 */
package com.dornerio.tbapp.android.ui.activities.testpromotion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.dornerio.tbapp.R
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import testpromotion.TestPromotionFragment

/**
 * Host of the page shown after a test or quiz (testpromotion.TestPromotionFragment): result,
 * analysis, pass upsell and what to do next. Its extras are the page's arguments: the start params
 * and, when opened from a course, the section, course name and parent course it came from.
 */
class TestPromotionActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_promotion)
        if (savedInstanceState == null) {
            // A launch with no extras gives an empty Bundle, so the fragment always receives an
            // arguments bundle.
            val page = TestPromotionFragment.newInstance(intent.extras ?: Bundle())
            // Only on first creation; after recreation the fragment manager restores the existing
            // page.
            supportFragmentManager.beginTransaction().replace(R.id.test_promotion_container, page).commit()
        }
    }

    companion object {
        fun getIntent(
            context: Context,
            testPromoStartParams: TestPromoStartParams,
            sectionId: String? = null,
            sectionName: String? = null,
            fromScreen: String? = null,
            courseName: String? = null,
            parentId: String? = null
        ): Intent {
            val extras = bundleOf("start_params" to testPromoStartParams)
            // Null values are left out instead of being stored as null, so the fragment sees the
            // key as absent; e.g. only sectionId "s1" gives a bundle with "start_params" and
            // "section_id".
            sectionId?.let { extras.putString("section_id", it) }
            sectionName?.let { extras.putString("section_name", it) }
            // The keys do not all match the parameter names: fromScreen is stored as
            // "instance_from" and parentId as "second_course_id".
            fromScreen?.let { extras.putString("instance_from", it) }
            courseName?.let { extras.putString("course_name", it) }
            parentId?.let { extras.putString("second_course_id", it) }
            return Intent(context, TestPromotionActivity::class.java).putExtras(extras)
        }

        /**
         * JvmOverloads creates Java overloads for the trailing defaulted parameters, each passing
         * null for those left out.
         */
        @JvmStatic
        @JvmOverloads
        fun start(
            context: Context,
            testPromoStartParams: TestPromoStartParams,
            sectionId: String? = null,
            sectionName: String? = null,
            fromScreen: String? = null,
            courseName: String? = null,
            parentId: String? = null
        ) {
            context.startActivity(
                getIntent(context, testPromoStartParams, sectionId, sectionName, fromScreen, courseName, parentId)
            )
        }

        /**
         * Passes only the start params, so every optional extra is absent.
         */
        @JvmStatic
        fun open(context: Context, testPromoStartParams: TestPromoStartParams) = start(context, testPromoStartParams)

        /** Opened from a course's module: the page also shows the next activity of that section. */
        @JvmStatic
        fun openWithNextLayout(
            context: Context,
            testPromoStartParams: TestPromoStartParams,
            sectionId: String?,
            sectionName: String?,
            fromScreen: String?,
            courseName: String?,
            parentId: String?
        ) = start(context, testPromoStartParams, sectionId, sectionName, fromScreen, courseName, parentId)

        /**
         * Same as start with all seven arguments required; it adds nothing, so the intent matches
         * one built by start with the same values.
         */
        @JvmStatic
        fun startWithParams(
            context: Context,
            testPromoStartParams: TestPromoStartParams,
            sectionId: String?,
            sectionName: String?,
            fromScreen: String?,
            courseName: String?,
            parentId: String?
        ) = start(context, testPromoStartParams, sectionId, sectionName, fromScreen, courseName, parentId)
    }
}
