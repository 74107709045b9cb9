package com.dornerio.tbapp.android.router

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.android.DashboardActivity
import com.dornerio.tbapp.android.applink.ApplinkActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.onboarding.versionB.main.OnboardingActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ui.activities.selectLanguage.SelectLangActivity
import com.dornerio.tbapp.ui.v2.login.activity.LoginActivityV2

/**
 * Opens the screen a start leads to, by the rule of ApplinkActivity.openHomeScreen: no language
 * yet -> language picker; not signed in (no server token) -> sign-in; no targets and onboarding not completed -> onboarding; else home.
 * A link handed over as the "branch" extra (app/deeplink's channel tasks) goes to ApplinkActivity.
 */
class RouterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(nextScreen())
        finish()
    }

    private fun nextScreen(): Intent = when {
        !intent.getStringExtra("branch").isNullOrBlank() ->
            Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("branch")), this, ApplinkActivity::class.java)
        !Common.isLanguageSelected() -> Intent(this, SelectLangActivity::class.java)
        MySharedPreferences.getServerToken().isNullOrEmpty() -> Intent(this, LoginActivityV2::class.java)
        MySharedPreferences.getTargetInfo().isNullOrEmpty() &&
            !MySharedPreferences.isOnboardingCompleted() -> Intent(this, OnboardingActivity::class.java)
        else -> Intent(this, DashboardActivity::class.java)
    }
}
