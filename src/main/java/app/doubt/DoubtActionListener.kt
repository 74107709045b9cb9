/*
 * Callback contract for doubt screens, covering click and doubt actions on a subject alone or on a
 * chapter with its subject.
 */
package app.doubt

import com.dornerio.tbapp.models.dnd.DoubtChapterItem
import com.dornerio.tbapp.models.dnd.DoubtSubjectItem

interface DoubtActionListener {
    fun onSubjectClick(subject: DoubtSubjectItem)
    fun onChapterSubjectClick(chapter: DoubtChapterItem, subject: DoubtSubjectItem)
    fun onChapterSubjectDoubt(chapter: DoubtChapterItem, subject: DoubtSubjectItem)
    fun onSubjectDoubt(subject: DoubtSubjectItem)
}
