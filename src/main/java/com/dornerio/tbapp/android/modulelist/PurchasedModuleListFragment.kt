package com.dornerio.tbapp.android.modulelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.FileDownloadHelper
import com.dornerio.tbapp.base.BaseFragment
import com.dornerio.tbapp.models.course.search.CourseSearchData
import com.dornerio.tbapp.models.moduleList.ModuleListBundle
import com.dornerio.tbapp.models.selvoLia.schedule.SelvoLiaSectionBundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** The modules of one section of a bought course. */
class PurchasedModuleListFragment : BaseFragment() {

    private var disposable: Disposable? = null

    companion object {
        fun newInstance(moduleListBundle: ModuleListBundle, sectionBundle: SelvoLiaSectionBundle?, isPremium: Boolean) =
            PurchasedModuleListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("moduleListBundle", moduleListBundle)
                    putParcelable("sectionBundle", sectionBundle)
                    putBoolean("isPremium", isPremium)
                }
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this, ModuleListViewModelFactory(requireActivity().application, resources))[PurchasedModuleListViewModel::class.java]
        val adapter = ModuleListAdapter(requireContext(), viewModel, null, viewModel)
        (view as RecyclerView).adapter = adapter
        val bundle = requireArguments().getParcelable<ModuleListBundle>("moduleListBundle")!!
        disposable = ModuleListRepo(resources).getUnpurchasedModuleList(bundle.courseId.orEmpty(), bundle.sectionId.orEmpty())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.submitList((it.moduleEntities as CourseSearchData.SearchHits).rows) }, { it.printStackTrace() })
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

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
