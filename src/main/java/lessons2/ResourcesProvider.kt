/*
 * Builds a new LessonsExploreViewModel from the fragment's resources on each call.
 */
package lessons2

class ResourcesProvider(private val fragment: LessonsExploreFragment) :
    Function0<LessonsExploreViewModel> {
    override fun invoke(): LessonsExploreViewModel =
        LessonsExploreViewModel(fragment.resources)
}
