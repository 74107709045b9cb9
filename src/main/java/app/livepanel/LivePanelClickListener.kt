/*
 * Callbacks for category clicks, category selection and closing the panel.
 */
package app.livepanel

interface LivePanelClickListener {
    fun categoriesClicked(
        categoryName: String,
        position: Int,
        subtitle: String? = null
    )
    fun onCategorySelected(categoryName: String)

    fun onClose()
}
