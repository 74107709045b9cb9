package app.cytano.questions

/** Callbacks a practice question page's JavaScript bridge forwards to its view model. */
interface CytaNoViewModelProvider {
    fun askAFriend(questionId: Int)
    fun onDislikeSolution(questionId: String?)
    fun onImageClicked(imageUrl: Int)
    fun onInactiveLikeDislikeSolution(questionId: String?)
    fun onLikeSolution(questionId: String?)
    fun reportQuestion(questionId: Int)
    fun setBookmark(questionId: Int, status: Boolean)
    fun stopParentScroll()
}
