package viewmodels

import app.doubt.tag.DoubtTagViewModelFactory
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import com.dornerio.tbapp.repo.repositories.DoubtTagRepository

/** The factories of the doubt screens' view models, each with the repositories it needs. */
object DoubtViewModelFactories {
    fun doubtTagFactory() = DoubtTagViewModelFactory(DoubtTagRepository(), DoubtRepository())
}
