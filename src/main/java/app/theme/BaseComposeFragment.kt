/*
 * Base fragment for Compose screens. initViews runs during onCreate, before any view exists, and
 * onCreateView returns a new ComposeView that renders renderContent inside ThemedContent.
 */
package app.theme

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

abstract class BaseComposeFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before onCreateView, so subclasses must not touch the fragment's view here.
        initViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                ThemedContent {
                    renderContent()
                }
            }
        }
    }

    abstract fun initViews()

    @Composable
    abstract fun renderContent()
}
