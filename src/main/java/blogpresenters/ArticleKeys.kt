package blogpresenters

/** Extra keys of a blog category's article list. */
object ArticleKeys {
    const val nameKey = "blog_category_name"
    const val ttidKey = "blog_category_ttid"
    const val flagKey = "blog_category_flag"
    const val fromDashboardKey = "blog_from_dashboard"
    const val targetIdKey = "blog_target_id"
}
