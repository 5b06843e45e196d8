/*
 * Shows a feedback bottom sheet whose title and description include the app name, and sends a
 * numbered list of options when its send button is clicked. onViewCreated registers the view
 * lifecycle with the shared observer, fills the texts and makes the sheet the send button's click
 * listener. onViewClick reacts only to the send id: it logs an event, then merges configured and
 * built-in options into one message.
 */
package app.feedback

import app.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dispatch2.LambdaDispatcher
import app.firebase.analytics.AnalyticsTracker
import bottomsheet.BaseBottomSheet
import config.FeedbackConfig
import t4.AppLifecycleManager
import support.sendFeedback

class FeedbackSheet : BaseBottomSheet() {

  /**
   * Built when the sheet is constructed, so AppLifecycleManager.instance must already be set or
   * FeedbackManager throws.
   */
  val feedbackManager = FeedbackManager()

  override val screenName = "FeedbackSheet"

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.feedback_sheet, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Registers the view lifecycle once with the library's lifecycle observer.
    val observedManager = requireNotNull(AppLifecycleManager.instance)
    val owner = viewLifecycleOwner
    val lifecycleObserver = observedManager.lifecycleObserver
    // The observer is attached only when add reports the owner as newly inserted, so a repeated
    // owner is not registered twice.
    if (lifecycleObserver.owners.add(owner)) {
      owner.lifecycle.addObserver(lifecycleObserver)
    }

    val lifecycleManager = requireNotNull(AppLifecycleManager.instance)

    view.findViewById<TextView>(R.id.feedback_title)!!.text = view.context.getString(R.string.feedback_title, lifecycleManager.appName)

    // The app name fills both placeholders of the description string.
    val descriptionText = view.context.getString(R.string.feedback_description, lifecycleManager.appName, lifecycleManager.appName)

    view.findViewById<TextView>(R.id.feedback_description)!!.text = descriptionText

    view.findViewById<TextView>(R.id.feedback_send)!!.setOnClickListener(this)
  }

  override fun onViewClick(viewId: Int) {
    if (viewId == R.id.feedback_send) {
      AnalyticsTracker.logEvent("FeedbackSendClick")

      val context = requireNotNull(AppLifecycleManager.instance).context

      val systemOptions = listOf(
          context.getString(R.string.feedback_option_1),
          context.getString(R.string.feedback_option_2),
          context.getString(R.string.feedback_option_3),
          context.getString(R.string.feedback_option_4),
          context.getString(R.string.feedback_option_5),
          context.getString(R.string.feedback_option_6),
          context.getString(R.string.feedback_option_7),
          context.getString(R.string.feedback_option_8),
          context.getString(R.string.feedback_option_9),
      )

      // Configured options come first; with no FeedbackConfig instance, only the nine built-in
      // options are sent.
      val feedbackOptions = FeedbackConfig.instance?.options ?: emptyList()

      val mergedOptions = buildList {
        addAll(feedbackOptions)
        addAll(systemOptions)
      }

      sendFeedback(
          message = mergedOptions.mapIndexed { i, option -> "${i + 1}. $option" }.joinToString(separator = "\n\n\n") + "\n\n",
          sendAction = LambdaDispatcher(7, this),
          itemIndex = 1,
      )
    }
  }
}
