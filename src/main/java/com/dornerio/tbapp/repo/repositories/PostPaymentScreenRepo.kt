/*
 * Builds the item lists for a post-payment screen and its referral section, and loads the referral
 * terms and the referred-user data. Each public suspend method switches to the inherited
 * ioDispatcher, makes one Retrofit call and, where the screen needs it, hands the response to a
 * private builder that returns an ordered List<Any> of model objects. Resource strings have their
 * {b}/{/b} or count and date placeholders replaced with HTML or values, then are parsed into
 * Spanned text. getReferralCards makes no network call and reads remote-config values instead. The
 * Resources instance, the two API proxies and the remote-config singleton are the only state
 * shared across calls.
 */
package com.dornerio.tbapp.repo.repositories

import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.Spanned

import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentAnnimation
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentPassTitle
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentReferralPassTitle
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentReferralSelectTitle
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentReferralTermsAndConditions
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentScreenDetails
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentScreenSubText
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentSelectTitle
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentStartLearning
import com.dornerio.tbapp.models.referral.ReferredUserResponse
import com.dornerio.tbapp.models.referral.tnc.ReferralTnc
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R

import app.network.api.ReferralApi
import app.network.api.StudentApi

import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * The single-argument Html.fromHtml overload is deprecated from API 24, and the pre-N branches
 * below still call it.
 */
@Suppress("DEPRECATION")
class PostPaymentScreenRepo(
    private val resources: Resources
) : BaseRepository() {

    /**
     * Both proxies come from the retrofit instance inherited from BaseRepository. referralApi
     * serves only the referred-user query, while termsApi handles both the student pass-expiry
     * request and the terms fetch.
     */
    private val referralApi = retrofit.create(ReferralApi::class.java)
    private val termsApi = retrofit.create(StudentApi::class.java)
    /**
     * The singleton is read each time getReferralCards runs, so the cards always show the config
     * values current at the moment the list is built.
     */
    private val firebaseRemoteConfig: RemoteConfigManager = RemoteConfigManager.getInstance()

    /**
     * On API 24 and later, FROM_HTML_MODE_COMPACT separates block elements with single line
     * breaks, and older devices fall back to the legacy parser. Here it parses HTML held in
     * remote-config strings.
     */
    private fun toSpannedHtml(data: String): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT)
    else
        Html.fromHtml(data)

    /**
     * Parses resource strings with the same API-level switch, after callers have turned their
     * placeholders into HTML tags.
     */
    private fun toSpannedText(data: String): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT)
    else
        Html.fromHtml(data)

    /**
     * The fetch is awaited at once, so the work runs in sequence on ioDispatcher, and any failure
     * of the request reaches the caller as an exception.
     */
    suspend fun getTermsAndCondition(): List<Any> = withContext(ioDispatcher) {
        extractTermsAndConditions(async { fetchReferralTnc() }.await())
    }

    /**
     * Returns the rows in display order, paired with the pass expiry read from the same response.
     * selectFreeFlow chooses between the select flow, which branches on the batch count, and the
     * pass flow.
     */
    private fun buildPostPaymentDetails(
        eventGsonStudent: EventGsonStudent,
        bundle: String?,
        examCategory: String?,
        selectFreeFlow: Boolean,
        appLaunchEndDate: String?,
        studyPlanBatchesLength: Int,
        passValidityString: String,
        isSkillCourseGg: Boolean,
        isFromDownloadTab: Boolean
    ): Pair<List<Any>, String?> {
        val itemList = ArrayList<Any>()
        // The expiry is read once before any branching and is returned unchanged whichever flow
        // builds the list.
        var tbPassExpiryDate = eventGsonStudent.data.globalPassExpiry.expiry
        eventGsonStudent.data.let {
            // The select flow always starts with the success animation and a title carrying
            // examCategory. The rows after it depend on studyPlanBatchesLength.
            if (selectFreeFlow) {
                itemList.add(PostPaymentAnnimation("Payment Successful"))
                itemList.add(PostPaymentSelectTitle(examCategory))
                when (studyPlanBatchesLength) {
                    -1 -> {
                        // A batch count of -1 gives start-learning, coach or preparation, an
                        // optional pass row and a start-learning CTA. A count of exactly 1 ends
                        // with the study-plan row, and any other value, such as 0 or 3, ends with
                        // PostPaymentStartLearning.
                        itemList.add(
                            PostPaymentScreenDetails(
                                R.drawable.ic_play_video,
                                toSpannedText(
                                    resources.getString(R.string.start_learning)
                                        .replace("{b}", "<b>")
                                        .replace("{/b}", "</b>")
                                )
                            )
                        )

                        // In this branch the pass-validity row can appear only when the caller
                        // comes from the download tab. Otherwise only the coach-shortly row is
                        // added.
                        if (isFromDownloadTab) {
                            itemList.add(
                                PostPaymentScreenDetails(
                                    R.drawable.ic_students_orange,
                                    toSpannedText(
                                        resources.getString(R.string.enhance_preparation)
                                            .replace("{b}", "<b>")
                                            .replace("{/b}", "</b>")
                                    )
                                )
                            )
                            // The row is skipped when the string is empty or exactly "0 Day". The
                            // match is exact and case-sensitive, so "0 Days" or " 0 Day" would
                            // still add it.
                            if (passValidityString.isNotEmpty() && passValidityString != "0 Day") {
                                itemList.add(
                                    PostPaymentScreenDetails(
                                        R.drawable.ic_tb_pass_orange,
                                        toSpannedText(
                                            resources.getString(R.string.tb_pass_validity)
                                                .replace(
                                                    "{date}",
                                                    "<b>" + passValidityString + " Acme Pass</b>"
                                                )
                                        )
                                    )
                                )
                            }
                        } else {
                            itemList.add(
                                PostPaymentScreenDetails(
                                    R.drawable.ic_students_orange,
                                    toSpannedText(
                                        resources.getString(R.string.personal_coach_shortly)
                                            .replace("{b}", "<b>")
                                            .replace("{/b}", "</b>")
                                    )
                                )
                            )
                        }
                        // The final argument is true in every select-flow CTA and false in the
                        // pass flow.
                        itemList.add(
                            PostPaymentScreenSubText(
                                resources.getString(R.string.start_learning_cta),
                                R.drawable.ic_arrow_blue_rounded,
                                bundle,
                                examCategory,
                                true
                            ),
                        )
                    }
                    // This branch is taken only when the batch count is exactly 1.
                    1 -> {
                        // Skill courses show two fixed statements and the optional pass row, with
                        // no launch date and no coach row.
                        if (isSkillCourseGg) {
                            itemList.add(
                                PostPaymentScreenDetails(
                                    R.drawable.ic_play_video,
                                    toSpannedText(
                                        resources.getString(R.string.skill_course_statement_1)
                                            .replace("{b}", "<b>")
                                            .replace("{/b}", "</b>")
                                    )
                                )
                            )

                            itemList.add(
                                PostPaymentScreenDetails(
                                    R.drawable.ic_certificate,
                                    toSpannedText(
                                        resources.getString(R.string.skill_course_statement_2)
                                            .replace("{b}", "<b>")
                                            .replace("{/b}", "</b>")
                                    )
                                )
                            )
                            // This uses the same empty or "0 Day" guard as the other pass-validity
                            // rows.
                            if (passValidityString.isNotEmpty() && passValidityString != "0 Day") {
                                itemList.add(
                                    PostPaymentScreenDetails(
                                        R.drawable.ic_tb_pass_orange,
                                        toSpannedText(
                                            resources.getString(R.string.tb_pass_validity)
                                                .replace(
                                                    "{date}",
                                                    "<b>" + passValidityString + " Acme Pass</b>"
                                                )
                                        )
                                    )
                                )
                            }
                        } else {
                            // appLaunchEndDate is passed to DateFormatter as given, and the
                            // formatted result is bolded into the {date} placeholder.
                            itemList.add(
                                PostPaymentScreenDetails(
                                    R.drawable.ic_play_video,
                                    toSpannedText(
                                        resources.getString(R.string.live_class_start_soon)
                                            .replace(
                                                "{date}",
                                                "<b>" + DateFormatter.formatDateString(appLaunchEndDate) + "</b>"
                                            )
                                    )
                                )
                            )

                            // Only the wording differs by tab here. Neither choice affects whether
                            // the pass row below appears.
                            if (isFromDownloadTab) {
                                itemList.add(
                                    PostPaymentScreenDetails(
                                        R.drawable.ic_students_orange,
                                        toSpannedText(
                                            resources.getString(R.string.enhance_preparation)
                                                .replace("{b}", "<b>")
                                                .replace("{/b}", "</b>")
                                        )
                                    )
                                )
                            } else {
                                itemList.add(
                                    PostPaymentScreenDetails(
                                        R.drawable.ic_students_orange,
                                        toSpannedText(
                                            resources.getString(R.string.personal_coach)
                                                .replace("{b}", "<b>")
                                                .replace("{/b}", "</b>")
                                        )
                                    )
                                )
                            }
                            // Unlike the -1 branch, this pass row is added whatever
                            // isFromDownloadTab is.
                            if (passValidityString.isNotEmpty() && passValidityString != "0 Day") {
                                itemList.add(
                                    PostPaymentScreenDetails(
                                        R.drawable.ic_tb_pass_orange,
                                        toSpannedText(
                                            resources.getString(R.string.tb_pass_validity)
                                                .replace(
                                                    "{date}",
                                                    "<b>" + passValidityString + " Acme Pass</b>"
                                                )
                                        )
                                    )
                                )
                            }
                        }
                        // Both sub-branches for a count of 1 end with the study-plan CTA.
                        itemList.add(
                            PostPaymentScreenSubText(
                                resources.getString(R.string.study_plan),
                                R.drawable.ic_arrow_blue_rounded,
                                bundle,
                                examCategory,
                                true
                            ),
                        )
                    }
                    else -> {
                        // This handles every batch count other than -1 and 1.
                        itemList.add(
                            PostPaymentScreenDetails(
                                R.drawable.ic_play_video,
                                toSpannedText(
                                    resources.getString(R.string.start_learning)
                                        .replace("{b}", "<b>")
                                        .replace("{/b}", "</b>")
                                )
                            )
                        )

                        if (isFromDownloadTab) {
                            itemList.add(
                                PostPaymentScreenDetails(
                                    R.drawable.ic_students_orange,
                                    toSpannedText(
                                        resources.getString(R.string.enhance_preparation)
                                            .replace("{b}", "<b>")
                                            .replace("{/b}", "</b>")
                                    )
                                )
                            )
                        } else {
                            itemList.add(
                                PostPaymentScreenDetails(
                                    R.drawable.ic_students_orange,
                                    toSpannedText(
                                        resources.getString(R.string.personal_coach_shortly)
                                            .replace("{b}", "<b>")
                                            .replace("{/b}", "</b>")
                                    )
                                )
                            )
                        }
                        // As in the count-1 branch, the pass row here does not depend on the tab.
                        if (passValidityString.isNotEmpty() && passValidityString != "0 Day") {
                            itemList.add(
                                PostPaymentScreenDetails(
                                    R.drawable.ic_tb_pass_orange,
                                    toSpannedText(
                                        resources.getString(R.string.tb_pass_validity)
                                            .replace(
                                                "{date}",
                                                "<b>" + passValidityString + " Acme Pass</b>"
                                            )
                                    )
                                )
                            )
                        }
                        // This branch ends with a start-learning item built from examCategory and
                        // bundle, not a PostPaymentScreenSubText CTA.
                        itemList.add(
                            PostPaymentStartLearning(
                                examCategory,
                                bundle
                            )
                        )
                    }
                }
            } else {
                // The pass flow ignores the batch count, the tab and the skill-course flags.
                itemList.add(PostPaymentAnnimation("Payment Successful"))
                // The title receives the same expiry value that is returned as the second element
                // of the pair.
                itemList.add(
                    PostPaymentPassTitle(
                        eventGsonStudent.data.globalPassExpiry.expiry
                    )
                )
                // The counts are stored in preferences and are stringified for text replacement.
                // For example, a mock count of 120 turns {testCount} into 120. Any placeholder
                // missing from the resource string leaves the text unchanged.
                val mockCount = MySharedPreferences.getMockTestCount().toString()
                val selfPaceCount = MySharedPreferences.getSelfPacedCount().toString()
                val examCount = MySharedPreferences.getTargetCount().toString()
                var formatPassText = resources.getString(R.string.post_payment_pass_info)
                formatPassText =
                    formatPassText.replace("{testCount}", mockCount)
                        .replace("{courseCount}", selfPaceCount)
                        .replace("{examsCount}", examCount)

                // The formatted count text is parsed as HTML, so markup in the resource string is
                // rendered.
                itemList.add(
                    PostPaymentScreenDetails(
                        R.drawable.ic_pass,
                        toSpannedText(formatPassText)
                    )
                )
                // These two rows use fixed resource text with no placeholder replacement.
                itemList.add(
                    PostPaymentScreenDetails(
                        R.drawable.ic_video_blue,
                        toSpannedText(resources.getString(R.string.select_download_text))
                    )
                )
                itemList.add(
                    PostPaymentScreenDetails(
                        R.drawable.ic_msg_blue,
                        toSpannedText(resources.getString(R.string.select_doubts_text))
                    )
                )
                // The pass-flow CTA reuses the select-flow CTA text but passes false as the last
                // argument.
                itemList.add(
                    PostPaymentScreenSubText(
                        resources.getString(R.string.start_learning_cta),
                        R.drawable.ic_arrow_blue_rounded,
                        bundle,
                        examCategory,
                        false
                    ),
                )
            }
        }
        // The list is returned as built. Callers get it typed as List<Any> and must distinguish
        // rows by their class.
        return Pair(itemList, tbPassExpiryDate)
    }

    /**
     * Requests only the globalPassExpiry.expiry field, using the projection defined just below.
     */
    private suspend fun fetchPassExpiry(): EventGsonStudent = termsApi.getAsyncStudent(
        studentPassExpiryQuery()
    )

    // Field projection requested from the student endpoint
    private fun studentPassExpiryQuery() = "{\"globalPassExpiry\":{\"expiry\":1}}"

    /**
     * This is the public entry for the post-payment list. The fetch, the resource lookups and the
     * HTML parsing all run on ioDispatcher, and the parameters are forwarded to the builder
     * unchanged.
     */
    suspend fun getTbPassExpiryDate(
        bundle: String?,
        examCategory: String?,
        selectFreeFlow: Boolean,
        appLaunchEndDate: String?,
        studyPlanBatchLength: Int,
        passValidityString: String,
        isSkillCourseGg: Boolean,
        isFromDownloadTab: Boolean
    ): Pair<List<Any>, String?> = withContext(ioDispatcher) {
        buildPostPaymentDetails(
            async { fetchPassExpiry() }.await(),
            bundle,
            examCategory,
            selectFreeFlow,
            appLaunchEndDate,
            studyPlanBatchLength,
            passValidityString,
            isSkillCourseGg,
            isFromDownloadTab
        )
    }

    /**
     * Passes a fixed absolute URL to the same StudentApi proxy that serves student data.
     */
    private suspend fun fetchReferralTnc(): ReferralTnc {
        return termsApi.getReferralTnc(
            "https://sheets-proxy.example/getSheetJSON?id=SHEET_ID_PLACEHOLDER&gid=1063717217&cache=true"
        )
    }

    /**
     * Keeps, in sheet order, the value of each row whose type exactly equals the terms label.
     * Other rows are dropped, and an empty sheet yields an empty list.
     */
    private fun extractTermsAndConditions(referralTnc: ReferralTnc): List<Any> {
        val list = ArrayList<Any>()
        for (item in referralTnc.rows) {
            if (item.type == "Terms and Conditions")
                list.add(item.value)
        }
        return list
    }

    /**
     * This call does not switch dispatchers itself, so it runs on the caller's context unless it
     * is reached through getShareData.
     */
    suspend fun fetchReferredUser(): ReferredUserResponse {
        return referralApi.fetchReferredUsers(referralUserQuery());
    }

    /**
     * Builds four items synchronously: a title, two numbered detail rows with true as the final
     * flag, and the terms marker. In the select flow the title carries the course icon and name,
     * and in the pass flow it holds only config HTML. In both flows step one comes from a resource
     * and step two from remote config.
     */
    fun getReferralCards(
        selectFreeFlow: Boolean,
        courseIcon: String,
        courseName: String
    ): List<Any> {
        val list = ArrayList<Any>()
        if (selectFreeFlow) {
            // The config title is parsed as HTML, so markup supplied remotely is rendered in the
            // title.
            val selectTitle = firebaseRemoteConfig.postPaymentSelectScreenTitle
            list.add(
                PostPaymentReferralSelectTitle(
                    courseIcon,
                    courseName,
                    toSpannedHtml(selectTitle)
                )
            )
            list.add(
                PostPaymentScreenDetails(
                    R.drawable.ic_one_purple,
                    toSpannedText(resources.getString(R.string.course_referral_text)),
                    true
                )
            )
            val selectSubText = firebaseRemoteConfig.postPaymentSelectScreenText
            list.add(
                PostPaymentScreenDetails(
                    R.drawable.ic_two_purple,
                    toSpannedHtml(selectSubText),
                    true
                )
            )
        } else {
            // The pass flow uses its own config keys for the title and step two. Only step one's
            // resource string differs from the select flow.
            val passTitle = firebaseRemoteConfig.postPaymentPassScreenTitle
            list.add(PostPaymentReferralPassTitle(toSpannedHtml(passTitle)))
            list.add(
                PostPaymentScreenDetails(
                    R.drawable.ic_one_purple,
                    toSpannedText(resources.getString(R.string.refer_your_friends)),
                    true
                )
            )
            val passSubText = firebaseRemoteConfig.postPaymentPassScreenText
            list.add(
                PostPaymentScreenDetails(
                    R.drawable.ic_two_purple,
                    toSpannedHtml(passSubText),
                    true
                )
            )
        }
        // The terms marker is always last, and it carries a fixed tag string.
        list.add(PostPaymentReferralTermsAndConditions("TermsAndConditions"))
        return list
    }

    /**
     * Wraps fetchReferredUser so that the request runs on ioDispatcher. Because the result is
     * awaited at once, the call behaves as a plain sequential request.
     */
    suspend fun getShareData(): ReferredUserResponse = withContext(ioDispatcher) {
        async { fetchReferredUser() }.await()
    }

    // Field projection requested from the referral endpoint
    private fun referralUserQuery() =
        "{\"cashbackAmount\": 1, \"smallImageUrl\": 1, \"smallRefereeUrl\": 1, \"smallReferrerUrl\": 1, \"referrals\": {\"id\": 1}}"
}
