/*
 * Models the body of a test's questions as nullable fields, so any key the JSON omits stays null,
 * and @Keep stops shrinking from renaming the fields Gson reads by name. Sections give counts,
 * times and comprehension ranges, while the language-filtered sections hold Question entries, each
 * wrapping a Ques with its options. The companion flattens target, group and super-group lists
 * into comma-joined strings of titles or ids.
 */
package com.dornerio.tbapp.models.tests.asm

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/** Body of [TestQuestions]: test-level settings, sections and the language-filtered questions. */
@Keep
data class Data(
    var title: String? = null,
    var duration: Int? = null,
    var servesOn: String? = null,
    var isFree: Boolean? = null,
    var isLive: Boolean? = null,
    var sectionTimeSharedFlag: Boolean? = null,
    var isSectionalSubmit: Boolean? = null,
    var showCalculator: Boolean? = null,
    var showNormalCalculator: Boolean? = null,
    var languages: List<String?>? = null,
    var instructions: List<Instruction>? = null,
    var asmInstructions: List<ASMInstruction>? = null,
    var specificExams: List<SpecificExam>? = null,
    var target: List<Target>? = null,
    var targetGroup: List<TargetGroup>? = null,
    var targetSuperGroup: List<TargetSuperGroup>? = null,
    var sections: List<Section>? = null,
    var langFilteredSections: List<LangFilteredSection>? = null
) {
    @Keep
    data class Instruction(var value: String? = null)

    /**
     * ssNo, qCount and time arrive as strings, so any count or duration arithmetic must parse them
     * first.
     */
    @Keep
    data class Section(
        var ssNo: String? = null,
        var title: String? = null,
        var qCount: String? = null,
        var time: String? = null,
        var containsCompSize: Int? = null,
        var compDetails: List<CompDetail>? = null,
        var asmInformationOrdering: Boolean? = null
    )

    /**
     * Unlike Section, it holds the questions themselves rather than comprehension ranges.
     */
    @Keep
    data class LangFilteredSection(
        var title: String? = null,
        var qCount: String? = null,
        var time: String? = null,
        var langFilteredQuestions: List<Question>? = null
    )

    /**
     * JSON _id maps to id; posMarks and negMarks are strings, so scoring must parse them.
     */
    @Keep
    data class Question(
        @SerializedName("_id") var id: String? = null,
        var lang: String? = null,
        var type: String? = null,
        var isNum: Boolean? = null,
        var posMarks: String? = null,
        var negMarks: String? = null,
        var ques: Ques? = null
    )

    /**
     * options is a MutableList, so code holding this Ques can add, remove or reorder options in
     * place.
     */
    @Keep
    data class Ques(
        var value: String? = null,
        var comp: String? = null,
        var options: MutableList<Option>? = null,
        var isFixedComp: Boolean? = null,
        var singlePageComp: Boolean? = null
    )

    companion object {
        @JvmStatic fun getTargetTitlesString(list: List<Target>?) = join(list) { it.title }
        @JvmStatic fun getTargetIDsString(list: List<Target>?) = join(list) { it.id }
        @JvmStatic fun getTargetGroupTitlessString(list: List<TargetGroup>?) = join(list) { it.title }
        @JvmStatic fun getTargetGroupIDssString(list: List<TargetGroup>?) = join(list) { it.id }
        @JvmStatic fun getSuperGroupTitlesString(list: List<TargetSuperGroup>?) = join(list) { it.title }
        @JvmStatic fun getSuperGroupIDsString(list: List<TargetSuperGroup>?) = join(list) { it.id }

        /**
         * A null list counts as empty, entries whose field is null are dropped, and the rest are
         * joined with commas and no spaces: titles A, null, B give "A,B", and a null list gives an
         * empty string.
         */
        private fun <T> join(list: List<T>?, field: (T) -> String?): String =
            list.orEmpty().mapNotNull(field).joinToString(",")
    }
}
