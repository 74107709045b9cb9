/*
 * Callback that SubsectionViewHolder fires, debounced, with the Subsection whose row was tapped.
 */
package app.syvivik

import com.dornerio.tbapp.models.tests.instructions.Subsection

interface SubsectionClickListener {
    fun onSubsectionClick(subsection: Subsection)
}
