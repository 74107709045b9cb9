package dialogs

object DialogTags {
    /** The fragment tag a share dialog is shown under, so a second one replaces the first. */
    fun tag(): String = "share_live_test_dialog"
}
