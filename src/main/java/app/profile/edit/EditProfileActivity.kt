/*
 * Starts the edit-profile screen by placing EditProfileFragment over the whole window.
 */
package app.profile.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Hosts the edit-profile screen; "scroll_down" opens it scrolled to the bottom of the form. */
class EditProfileActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the fragment on first creation only; after recreation the fragment manager restores
        // the earlier one, and adding again would stack two.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, EditProfileFragment.newInstance()).commit()
        }
    }

    companion object {
        fun start(context: Context, scrollDown: Boolean = false) =
            context.startActivity(Intent(context, EditProfileActivity::class.java).putExtra("scroll_down", scrollDown))
    }
}
