package courses

/** Bound as the category row's viewModel variable; the row's layout reads nothing from it. */
class DismissEvent
