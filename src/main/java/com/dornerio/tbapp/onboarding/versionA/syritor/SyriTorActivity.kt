/*
 * Hosts SyriTorFragment full screen, passing it the SyriTorParams the launcher put in the intent.
 * The companion's builder names go through buildSource and its launcher names through launch.
 */
package com.dornerio.tbapp.onboarding.versionA.syritor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import syritor.SyriTorFragment

/** Hosts the exam-category list; a picked category opens LorsaTorActivity. */
class SyriTorActivity : AppCompatActivity() {

    companion object {
        private const val PARAMS = "add_exams_params"

        fun buildSource(sourceName: String) = SyriTorParams(sourceName)

        fun getIntent(sourceName: String) = buildSource(sourceName)

        fun newInstance(sourceName: String) = buildSource(sourceName)

        fun launch(context: Context, params: SyriTorParams) {
            context.startActivity(
                Intent(context, SyriTorActivity::class.java).putExtra(PARAMS, params)
            )
        }

        fun start(context: Context, params: SyriTorParams) = launch(context, params)

        fun open(context: Context, params: SyriTorParams) = launch(context, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs only on first creation, because after a configuration change the fragment
        // manager restores the existing fragment. Adding it again would stack a second one.
        if (savedInstanceState == null) {
            // The params are re-wrapped under the same key as the fragment's arguments; a missing
            // extra is passed on as null.
            val args = Bundle().apply { putParcelable(PARAMS, intent.getParcelableExtra<SyriTorParams>(PARAMS)) }
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, SyriTorFragment.newInstance(args))
                .commit()
        }
    }
}
