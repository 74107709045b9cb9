/*
 * Shows the modules of one course section in a list and opens the module the student taps. When
 * the view is made, the section's modules are fetched off the main thread, each row's module
 * bundle is filled with this course and section, and the rows go to the adapter. A tap reaches the
 * view model, which stores the tapped bundle and posts its click tag; the observer here hands both
 * to openModule, which picks the screen by that tag. The download callbacks at the end run the
 * file download or its warnings once the storage grant is settled.
 */
package com.dornerio.tbapp.android.modulelist

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.FileDownloadHelper
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.bundles.SelvoLiaModuleBundle
import com.dornerio.tbapp.models.course.search.CourseSearchData
import com.dornerio.tbapp.models.moduleList.ModuleListBundle
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSectionBundle
import com.dornerio.tbapp.test.TestQuestionsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import modules.ModuleTypes

/** The modules of one section of a bought course; a tapped module opens. */
class PurchasedModuleListFragment : BaseFragment() {

    /**
     * The pending module-list request; it is kept so onDestroyView can drop it.
     */
    private var disposable: Disposable? = null

    companion object {
        /**
         * Puts all three values in the arguments under fixed keys; onViewCreated reads the
         * "moduleListBundle" key back.
         */
        fun newInstance(moduleListBundle: ModuleListBundle, sectionBundle: SelvoLiaSectionBundle?, isPremium: Boolean) =
            PurchasedModuleListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("moduleListBundle", moduleListBundle)
                    putParcelable("sectionBundle", sectionBundle)
                    putBoolean("isPremium", isPremium)
                }
            }
    }

    /**
     * The list is a bare RecyclerView with no layout file, and onViewCreated relies on this when
     * it casts its view to RecyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is scoped to this fragment, so the view model and its click LiveData
        // outlive a rotation and are cleared with the fragment.
        val viewModel = ViewModelProvider(this, ModuleListViewModelFactory(requireActivity().application, resources))[PurchasedModuleListViewModel::class.java]
        val adapter = ModuleListAdapter(requireContext(), viewModel, null, viewModel)
        (view as RecyclerView).adapter = adapter
        // The !! throws if the fragment was made without newInstance, since only that puts the
        // bundle in.
        val bundle = requireArguments().getParcelable<ModuleListBundle>("moduleListBundle")!!
        // The observer reads selvoLiaLiveData when the tag changes; the view model stores the
        // bundle before it sets the tag, so the bundle and the tag belong to the same tap.
        viewModel.clickTag.observe(viewLifecycleOwner) { openModule(it, viewModel.selvoLiaLiveData, bundle.isSkillCourse) }
        // Missing course or section ids go to the request as empty strings rather than null.
        disposable = ModuleListRepo(resources).getUnpurchasedModuleList(bundle.courseId.orEmpty(), bundle.sectionId.orEmpty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val rows = (response.moduleEntities as CourseSearchData.SearchHits).rows
                // each row opens in this section of this course (a quiz opens with secondCourseId, as in course search)
                rows.forEach { it.selvoLiaModuleBundle?.apply { courseId = bundle.courseId; secondCourseId = bundle.courseId; courseName = bundle.productName; sectionId = bundle.sectionId; sectionName = bundle.sectionName } }
                // The filled rows are sent to the adapter in a single call, after every bundle has
                // its course and section.
                adapter.submitList(rows)
            }, { it.printStackTrace() })
    }

    override fun onDestroyView() {
        // Disposing here drops the pending response, so its callback cannot reach the adapter
        // after the view is gone.
        disposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Called by DownloadFilePermissionRequest.grant once storage access is granted.
     */
    fun downloadFile(url: String, name: String) {
        FileDownloadHelper.downloadFile(url, name, requireContext(), FileDownloadHelper.getDownloadDirectory())
    }

    fun downloadFileDenied() {
        FileDownloadHelper.showPermissionNotGrantedWarning(requireContext())
    }

    fun downloadFileNeverAskAgain() {
        FileDownloadHelper.showDeniedForeverWarning(requireContext())
    }
}

/** Opens a tapped module by its click tag, as course search opens a result; [instanceFrom] tells its screen where it was opened from. */
fun Fragment.openModule(tag: String?, m: SelvoLiaModuleBundle, isSkillCourse: Boolean, instanceFrom: String? = null) {
    // Reading the context first means this throws if the fragment is not attached, before any
    // screen is chosen.
    val context = requireContext()
    when (tag) {
        // Video, live and doubt classes all open the course video screen; a missing course or
        // module id goes in as an empty string.
        ModuleTypes.ModuleTypeKeys.video, ModuleTypes.ModuleTypeKeys.liveClass, ModuleTypes.ModuleTypeKeys.doubtClass ->
            CourseVideoActivity.startCourseVideo(context, m.courseId ?: "", m.moduleId ?: "", false, instanceFrom, m.courseName,
                m.sectionId, m.moduleName, m.sectionName, isSkillCourse = isSkillCourse)
        // The course id goes into both the "test_activity_exam" and the "course_id" extras, and a
        // null instanceFrom becomes an empty string.
        ModuleTypes.ModuleTypeKeys.testQuestions -> startActivity(Intent(context, TestQuestionsActivity::class.java)
            .putExtra("test_id", m.moduleId).putExtra("test_activity_exam", m.courseId).putExtra("from", "Live Courses Notes")
            .putExtra("course_name", m.courseName).putExtra("course_id", m.courseId).putExtra("should_show_next_activity", true)
            .putExtra("section_id", m.sectionId).putExtra("section_name", m.sectionName).putExtra("instance_from", instanceFrom.orEmpty()))
        // A quiz opens with secondCourseId, not courseId, and needs a moduleId; the !! throws when
        // it is null.
        ModuleTypes.ModuleTypeKeys.quiz -> ModuleStateHandlingActivity.start(context, "Quiz", m.moduleId!!, m.secondCourseId,
            instanceFrom, m.sectionName, m.sectionId, m.courseName)
        // Practice needs both moduleId and courseId, and either null throws.
        ModuleTypes.ModuleTypeKeys.practice -> ModuleStateHandlingActivity.start(context, "Practice", m.moduleId!!, m.courseId!!,
            instanceFrom, m.sectionName, m.sectionId, m.courseName)
        ModuleTypes.ModuleTypeKeys.lesson -> LessonsExploreActivity.startCourseLesson(context, m.courseId, m.moduleId, isSkillCourse)
        // An active notes module opens its notes reader; an inactive one opens the "Notes" state
        // screen with empty strings for missing ids. Any tag not listed here opens nothing.
        ModuleTypes.ModuleTypeKeys.notes -> if (m.isActive) {
            IxbeVexNotesActivity.start(context, m.moduleId!!, m.moduleName, m.courseName, true, true, null, m.sectionId, false,
                m.courseId ?: "", m.sectionName, instanceFrom)
        } else {
            ModuleStateHandlingActivity.start(context, "Notes", m.moduleId ?: "", m.courseId ?: "", instanceFrom, m.sectionName,
                m.sectionId, m.courseName)
        }
    }
}
