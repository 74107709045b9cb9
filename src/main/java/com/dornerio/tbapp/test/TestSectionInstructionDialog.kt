/*
 * Shows a dialog with a heading and a vertical list of instruction strings. newInstance packs a
 * TestSectionInstructionExtras into the arguments, and show2 builds and shows the dialog. In
 * onCreateView, setupViews fills the heading, wires OK to dismiss and hands the list to
 * InstructionAdapter. The window size is applied later, in onResume.
 */
package com.dornerio.tbapp.test

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Heading and instructions come only from the extras that newInstance puts in the arguments, so a
 * dialog the system re-creates shows them again.
 */
class TestSectionInstructionDialog : DialogFragment() {

    /**
     * Read from the arguments on every access; requireArguments throws without arguments and !!
     * throws if the key is absent.
     */
    private val extras: TestSectionInstructionExtras
        get() = requireArguments().getParcelable(EXTRAS_KEY)!!

    private fun bindInstructions(view: View, instructionList: ArrayList<String>?) {
        // A null or empty list leaves the RecyclerView with no layout manager or adapter, so it
        // shows nothing.
        if (instructionList != null && instructionList.size > 0) {
            val instructionAdapter = InstructionAdapter(instructionList)

            view.findViewById<RecyclerView>(R.id.instruction_list_rv).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            view.findViewById<RecyclerView>(R.id.instruction_list_rv).adapter = instructionAdapter
        }
    }

    private fun setupViews(view: View) {
        view.findViewById<TextView>(R.id.instructions_heading_tv).text = extras.heading

        view.findViewById<TextView>(R.id.ok_tv).setOnClickListener {

            dismissDialog()
        }

        bindInstructions(view, extras.instructions)
    }

    private fun dismissDialog(){
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(
            R.layout.test_section_instruction_dialog, container, false)

        setupViews(view)

        return view
    }

    /**
     * Sized here because the dialog window exists only once the dialog is showing; both dimensions
     * come from the resource module.
     */
    override fun onResume() {
        super.onResume()
        //get desired set width and height of layout
        val width: Int = resources.getDimensionPixelSize(com.dornerio.tbapp.resource_module.R.dimen.instruction_popup_width)
        val height: Int = resources.getDimensionPixelSize(com.dornerio.tbapp.resource_module.R.dimen.instruction_popup_height)
        //set layout
        dialog?.window?.setLayout(width, height)
    }

    companion object {
        private const val EXTRAS_KEY = "extras"

        fun newInstance(extras: TestSectionInstructionExtras): TestSectionInstructionDialog {
            return TestSectionInstructionDialog().apply {
                arguments = Bundle().apply { putParcelable(EXTRAS_KEY, extras) }
            }
        }

        /**
         * Shows under the fixed tag "sectionInfoDialog", so the dialog can be looked up in the
         * manager by that tag.
         */
        fun show2(
            supportFragmentManager: FragmentManager,
            extras: TestSectionInstructionExtras
        ) {
            newInstance(extras).show(
                supportFragmentManager, "sectionInfoDialog"
            )
        }
    }
}
