/*
 * Tells ListAdapter's DiffUtil which old and new dashboard items are the same row, and whether a
 * matched row needs rebinding. Row identity is plain equality for ten model classes, and a pair of
 * different classes never matches. For matched pairs, contents are then compared on one or a few
 * fields per class.
 */
package dashboard.adapter

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.dornerio.tbapp.models.selvoLia.PurchasedTodayLiveClasses
import com.dornerio.tbapp.models.selvoLia.announcements.AnnouncementsList
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassAnalysisQuestionAttemptedAndAnalysisData
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassAnalysisRankAndScoreData
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassLeaderboardItemList
import com.dornerio.tbapp.models.selvoLia.selectDashboard.ClassProgressData
import com.dornerio.tbapp.models.selvoLia.selectDashboard.CourseNotStarted
import com.dornerio.tbapp.models.selvoLia.selectDashboard.LearningNotStarted
import com.dornerio.tbapp.models.referral.referralCard.ReferralCardResponse

class DashboardDiffCallback: DiffUtil.ItemCallback<Any>() {
    /**
     * Any class not listed falls to false, which includes GenericModel, SkillCoursesProgressItem,
     * SkillCoursesBanner and TitleItem from the adapter. DiffUtil therefore treats such rows as
     * removed and reinserted on each submission.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            // Identity uses equals, so an item whose equality changes between lists counts as a
            // new row and is replaced rather than updated in place.
            oldItem is AnnouncementsList && newItem is AnnouncementsList ->
                oldItem == newItem
            oldItem is PurchasedTodayLiveClasses && newItem is PurchasedTodayLiveClasses ->
                oldItem == newItem
            oldItem is ClassAnalysisRankAndScoreData && newItem is ClassAnalysisRankAndScoreData ->
                oldItem == newItem
            oldItem is ClassAnalysisQuestionAttemptedAndAnalysisData && newItem is ClassAnalysisQuestionAttemptedAndAnalysisData ->
                oldItem == newItem
            oldItem is ClassProgressData && newItem is ClassProgressData ->
                oldItem == newItem
            oldItem is ClassLeaderboardItemList && newItem is ClassLeaderboardItemList ->
                oldItem == newItem
            oldItem is CourseNotStarted && newItem is CourseNotStarted ->
                oldItem == newItem
            oldItem is LearningNotStarted && newItem is LearningNotStarted ->
                oldItem == newItem
            oldItem is ReferralCardResponse && newItem is ReferralCardResponse ->
                oldItem == newItem
            oldItem is InstalmentDetails && newItem is InstalmentDetails ->
                oldItem == newItem
            else -> false
        }
    }

    /**
     * DiffUtil calls this only for pairs accepted by areItemsTheSame, so old and new already
     * compare equal here. Returning false makes the adapter rebind that row.
     */
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is AnnouncementsList && newItem is AnnouncementsList ->
                oldItem.announcements == newItem.announcements
            // Only the module counts are compared. Two lists of 3 different modules count as
            // unchanged, so the row is not rebound.
            oldItem is PurchasedTodayLiveClasses && newItem is PurchasedTodayLiveClasses ->
                oldItem.moduleList.size == newItem.moduleList.size
            oldItem is ClassAnalysisRankAndScoreData && newItem is ClassAnalysisRankAndScoreData ->
                oldItem.myRank == newItem.myRank
            oldItem is ClassAnalysisQuestionAttemptedAndAnalysisData && newItem is ClassAnalysisQuestionAttemptedAndAnalysisData ->
                oldItem.myAccuracy == newItem.myAccuracy
            oldItem is ClassProgressData && newItem is ClassProgressData ->
                oldItem.classProgress == newItem.classProgress
            oldItem is ClassLeaderboardItemList && newItem is ClassLeaderboardItemList ->
                oldItem.leaderboardLength == newItem.leaderboardLength
            oldItem is CourseNotStarted && newItem is CourseNotStarted ->
                oldItem.classFrom == newItem.classFrom
            // A matched LearningNotStarted row is never rebound.
            oldItem is LearningNotStarted && newItem is LearningNotStarted ->
                true
            oldItem is ReferralCardResponse && newItem is ReferralCardResponse ->
                oldItem.data == newItem.data
            // Equality is checked first, then the id and both amounts must also match.
            oldItem is InstalmentDetails && newItem is InstalmentDetails ->
                oldItem == newItem && oldItem._id == newItem._id && oldItem.paidAmount == newItem.paidAmount && oldItem.pendingAmount == newItem.pendingAmount
            else -> false
        }
    }
}
