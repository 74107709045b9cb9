package app.onboarding

/** The onboarding screens that go on the back stack; the name is the back-stack entry's name. */
enum class OnboardingScreen {
    SEARCH
}
