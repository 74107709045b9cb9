/*
 * Reads launch requests as (activity, payload) pairs from Analytics2.study() and, for each pair
 * whose first element is a Context, opens the screen that matches the payload's type. The loop
 * runs inside the suspend function collect and keeps dispatching for as long as that source yields
 * pairs. It should therefore be called from a coroutine that lives as long as these requests
 * matter. Five payload types go through one if/else-if chain, and a separate check after the chain
 * handles CytaNoBundle. The pass bottom sheet is also written into
 * ModuleChannelReceiver.cachedConfig before it is shown.
 */
package app.deeplink

import android.content.Context
import android.os.Bundle
import android.util.Log
import studyevents.Analytics2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.navdrawer.vault.VaultActivity
import com.dornerio.tbapp.android.ui.activities.cytaNo.CytaNoActivity
import com.dornerio.tbapp.android.ui.activities.dashboard.passes.PassesActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.models.bundles.PassesActivityBundle
import com.dornerio.tbapp.models.bundles.StudySyriTorBundle
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.bundles.UserLibraryBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoBundle
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoNewBundle
import com.dornerio.tbapp.models.params.LessonExploreActivityParams
import com.dornerio.tbapp.onboarding.versionA.syritor.SyriTorActivity
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.saved_module.saved_notes.zalsaTix.ZalsaTixActivity
import app.deeplink.ModuleChannelReceiver
import app.pass.PassBottomSheetFragment
import java.lang.ref.WeakReference

class StudyChannelCollector {
    suspend fun collect() {
        for ((activity, bundle) in Analytics2.study()) {

            // A pair whose first element is not a Context is skipped whole, including a
            // CytaNoBundle.
            if (activity is Context) {
                if (bundle is LessonExploreActivityParams) {
                    val params = bundle

                    // Lesson parameters are forwarded field by field in this order, and no
                    // defaults are filled in here.
                    LessonsExploreActivity.startFromGalveVan(
                        activity as Context,
                        params.courseId,
                        params.moduleId,
                        params.className,
                        params.category,
                        params.screen,
                        params.examName,
                        params.isSaved
                    )
                } else if (bundle is StudySyriTorBundle) {
                    // Only prevScreen is taken from the incoming bundle, and
                    // SyriTorActivity.newInstance turns it into the parameters that open expects.
                    val params = SyriTorActivity.newInstance(bundle.prevScreen)

                    SyriTorActivity.open(activity as Context, params)
                } else if (bundle is UserLibraryBundle) {
                    val params = bundle

                    // The match is exact and case-sensitive. "Lesson" opens ZalsaTixActivity
                    // without the bundle, while "lesson" or any other type opens VaultActivity
                    // with the whole bundle.
                    if (params.type == "Lesson") {
                        ZalsaTixActivity.start(activity as Context)
                    } else {
                        VaultActivity.open(activity as Context, params)
                    }
                } else if (bundle is PassesActivityBundle) {
                    // Nothing from the bundle is passed on, because its type alone selects the
                    // passes screen.
                    PassesActivity.open(activity as Context)
                } else if (bundle is TBPassBottomSheetBundle) {
                    val params = bundle
                    // This local shadows the incoming bundle only inside this branch. The check
                    // for CytaNoBundle below still sees the original value.
                    val bundle = Bundle()
                    // The pass bundle reaches the fragment as a parcelable argument under
                    // PassBottomSheetFragment.bundleKey, so the fragment has to read it back with
                    // that same key.
                    bundle.putParcelable(PassBottomSheetFragment.bundleKey, params)
                    val fragment = PassBottomSheetFragment.newInstance(bundle)
                    val tag = PassBottomSheetFragment.tagName
                    // The fragment stays in ModuleChannelReceiver.cachedConfig even when it is not
                    // shown below, and it replaces whatever an earlier request cached there.
                    ModuleChannelReceiver.cachedConfig = fragment
                    ModuleChannelReceiver.cachedConfig?.let { dialogFragment ->
                        try {
                            WeakReference(activity).get()?.let { context ->
                                when (context) {
                                    is BasePaymentActivity -> {
                                        // The sheet appears only when the context is a
                                        // BasePaymentActivity that is not finishing and whose
                                        // fragment manager has not saved its state. Showing after
                                        // state is saved would make the fragment manager throw. In
                                        // every other case the request is dropped and not retried.
                                        if (!context.isFinishing) {
                                            if (context.supportFragmentManager != null &&
                                                !context.supportFragmentManager.isStateSaved()
                                            ) {
                                                dialogFragment.show(context.supportFragmentManager, tag)
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // Any exception while showing is logged and recorded in Crashlytics,
                            // and the loop moves on to the next pair.
                            Log.e("app was crashing - ", "But Prevented")
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }

                // This is a separate if and not part of the chain above, so it is tested for every
                // pair that passed the Context check.
                if (bundle is CytaNoBundle) {
                    val intent = bundle

                    // Example: with moduleId empty and practiceId "p1", the practice screen opens
                    // for "p1".
                    if (intent.isModuleAvailable) {
                        // The empty strings, nulls and trues are fixed for every practice launch.
                        // Only the named fields come from the incoming bundle; a study-tab card
                        // names its practice by practiceId.
                        val newBundle = CytaNoNewBundle(
                            "",
                            intent.moduleId.ifEmpty { intent.practiceId },
                            null,
                            intent.sectionName,
                            intent.courseName,
                            true,
                            "",
                            true,
                            "",
                            intent.isFromMasterclass,
                            intent.parentId,
                            intent.parentType,
                            intent.chapterName,
                            intent.category,
                            intent.examName,
                            intent.isFromExamScreen
                        )

                        // The third argument is fixed at true, and reattemptMode is copied from
                        // the incoming bundle.
                        CytaNoActivity.startWithReattempt(activity, newBundle, true, intent.reattemptMode)
                    } else {
                        // When the module is unavailable, a state-handling screen opens for type
                        // "Practice" with the bundle's moduleId and classId, and the remaining
                        // four arguments are null.
                        ModuleStateHandlingActivity.start(
                            (activity), "Practice", intent.moduleId, intent.classId,
                            null, null,
                            null, null
                        )
                    }
                }
            }
        }
    }
}
