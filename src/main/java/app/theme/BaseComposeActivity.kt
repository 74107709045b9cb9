/*
 * Base activity whose onCreate sets its Compose content to the subclass's renderContent inside
 * ThemedContent, so every subclass draws within the app theme and a Surface.
 */
package app.theme

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable

abstract class BaseComposeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ThemedContent {
                renderContent()
            }
        }
    }

    @Composable
    abstract fun renderContent()
}
