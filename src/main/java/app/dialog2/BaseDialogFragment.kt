package app.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dialog.BaseDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ui.UiViewModel

/**
 * Base of the dialogs that show a view model's state: the view is the config's message above its
 * layout, under the config's title. The view model watches the network while the dialog is started.
 */
abstract class BaseDialogFragment<VM : UiViewModel> : BaseDialog() {

    abstract val viewModel: VM

    abstract fun createConfig(): DialogConfig

    /** Called once the view is created; [requireView] is the dialog's content. */
    abstract fun onViewCreated(savedInstanceState: Bundle?)

    /** The string of this resource id. */
    val Int.getString: String
        get() = getString(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val config = createConfig()
        dialog?.setTitle(config.title)
        val content = LinearLayout(inflater.context)
        content.orientation = LinearLayout.VERTICAL
        config.message?.let { message ->
            content.addView(TextView(inflater.context).apply { text = message })
        }
        config.layoutResId?.let { content.addView(inflater.inflate(it, content, false)) }
        return content
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewCreated(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        viewModel.startNetworkMonitoring()
    }

    override fun onStop() {
        viewModel.stopNetworkMonitoring()
        super.onStop()
    }

    /** Hands each value of [flow] to [action] while the view is at least started. */
    fun <T> observe(flow: Flow<T>, action: suspend (T) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                flow.collect { action(it) }
            }
        }
    }
}
