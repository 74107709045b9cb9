package app.onboarding

import kotlinx.coroutines.channels.Channel

/** Carries the context of a screen whose onboarding is done; its collector opens home from it. */
object OnboardingModule {
    val contextChannel: Channel<Any> = Channel()
}
