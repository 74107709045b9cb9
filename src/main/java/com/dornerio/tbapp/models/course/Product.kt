/*
 * Models a course: its price and flags, the targets, super groups and target groups it belongs to,
 * and nested class info and class properties. Every class is made Parcelable by Parcelize, which
 * parcels only constructor properties. The derived strings below are therefore rebuilt on each
 * read rather than carried. Nested data classes follow the JSON tree and bring their own defaults.
 */
package com.dornerio.tbapp.models.course

import android.os.Parcelable
import androidx.annotation.Keep
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.velviRa.Emi
import com.dornerio.tbapp.models.velviRa.FeatureImages
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** A course (class) as the course APIs return it; the code parcels it between screens. */
@Keep
@Parcelize
data class Product(
    @SerializedName("_id") var id: String = "",
    var titles: String = "",
    var cost: Double = 0.0,
    var oldCost: Double = 0.0,
    var costUpfront: Boolean = false,
    var courseLogo: String? = null,
    var descriptions: String? = null,
    var shortDesc: String? = null,
    var availTill: String? = null,
    var isSkillCourse: Boolean = false,
    var isFree: Boolean = false,
    var premium: Boolean? = null,
    var isDemoModuleAvail: Boolean = false,
    var quantity: Int = 0,
    var numPurchased: Int = 0,
    var freeProdValidity: Long? = null,
    var promoEntityLessonId: String? = null,
    var postNote: String? = null,
    var targets: List<Tag>? = null,
    var superGroups: List<Tag>? = null,
    var targetGroups: List<Tag>? = null,
    var classInfo: ClassInfo = ClassInfo(),
    var classProperties: ClassProperties = ClassProperties(),
    var emis: ArrayList<Emi>? = null,
    var isJuspayTrans: Boolean = false,
    var featureImages: List<FeatureImages.Image>? = null,
    var type: String? = null,
    var isOffer: Boolean = false,
    var isStopEvents: Boolean = false,
    var isEnrollable: Boolean = true
) : Parcelable {
    /**
     * Joins titles with "," and no space, in list order. For example, titles "A" and "B" give
     * "A,B", and a null or empty list gives "".
     */
    val targetTitleString: String get() = targets.orEmpty().joinToString(",") { it.title }
    /**
     * Ids come in the same order as the titles. Splitting both on "," pairs them up only while no
     * title contains a comma.
     */
    val targetIDString: String get() = targets.orEmpty().joinToString(",") { it.id }
    /**
     * These four repeat the same two joins over superGroups and targetGroups. As getters with no
     * cache, each read walks the list again.
     */
    val superGroupTitleString: String get() = superGroups.orEmpty().joinToString(",") { it.title }
    val superGroupIDString: String get() = superGroups.orEmpty().joinToString(",") { it.id }
    val targetGroupTitleString: String get() = targetGroups.orEmpty().joinToString(",") { it.title }
    val targetGroupIDString: String get() = targetGroups.orEmpty().joinToString(",") { it.id }

    /** A target, super group or target group the course belongs to. */
    @Keep
    @Parcelize
    data class Tag(@SerializedName("_id") var id: String = "", var title: String = "") : Parcelable

    /**
     * Nullable fields stay null when absent. Testimonials and marketingTags default to empty
     * values, so they need no null check unless something sets them to null.
     */
    @Keep
    @Parcelize
    data class ClassInfo(
        @SerializedName("_id") var id: String? = null,
        var titles: String? = null,
        var url: String? = null,
        var availTill: String? = null,
        var introVideoUrl: String? = null,
        var introVideoEntityId: String? = null,
        var velviRaImage: String? = null,
        var facultiesImage: String? = null,
        var reviewText: String? = null,
        var reviewImages: List<String>? = null,
        var premium: Boolean? = null,
        var classFeature: ClassFeature? = null,
        var classImageFeature: List<ImageFeature>? = null,
        var testimonials: List<Testimonial> = emptyList(),
        var whatWillYouGet: List<ImageFeature>? = null,
        var faqs: List<String>? = null,
        var marketingTags: MarketingTags = MarketingTags()
    ) : Parcelable

    /**
     * learnSkill defaults to an empty list, while extraTags may be null.
     */
    @Keep
    @Parcelize
    data class MarketingTags(
        var rating: String? = null,
        var learnSkill: List<String> = emptyList(),
        var extraTags: List<ExtraTag>? = null
    ) : Parcelable

    /** A marketing label on a course card: its text and its background colour (#RRGGBB). */
    @Keep
    @Parcelize
    data class ExtraTag(var title: String? = null, var color: String? = null) : Parcelable

    /**
     * classType, curriculum and certiTests default to fresh objects. A chain such as
     * classProperties.classType.type therefore reads "" rather than failing when the JSON omits
     * them.
     */
    @Keep
    @Parcelize
    data class ClassProperties(
        var classType: ClassType = ClassType(),
        var curriculum: Curriculum = Curriculum(),
        var certiTests: CertiTests = CertiTests(),
        var selectionProof: Link? = null,
        var languageInfo: String? = null,
        var materialLangInfo: String? = null,
        var isCoachNotAvailable: Boolean = false,
        var showIxbeVexTag: Boolean = false
    ) : Parcelable

    /**
     * Wraps a nullable list of certificate test entries.
     */
    @Keep
    @Parcelize
    data class CertiTests(var testsInfo: List<TestInfo>? = null) : Parcelable

    /**
     * Holds one nullable sample certificate value.
     */
    @Keep
    @Parcelize
    data class TestInfo(var sampleCerti: String? = null) : Parcelable

    /** One picture-and-caption point of a course's features. */
    @Keep
    @Parcelize
    data class ImageFeature(var title: String = "", var image: String = "") : Parcelable

    /**
     * A named link with a url and the file name a download would use, all nullable.
     */
    @Keep
    @Parcelize
    data class Link(var name: String? = null, var url: String? = null, var downloadFileName: String? = null) : Parcelable
}
