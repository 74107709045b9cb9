/*
 * Shows the activity_module layout, and start clears the existing task so that this activity
 * becomes the only one in it.
 */
package com.dornerio.tbapp.ui.activities.moduleTest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dornerio.tbapp.login.R
import loginbase.LoginBaseActivity

class ModuleActivity : LoginBaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ModuleActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_module)
    }
}
