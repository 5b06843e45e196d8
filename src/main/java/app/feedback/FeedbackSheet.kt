package app.feedback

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
   * Created with the fragment, so AppLifecycleManager.instance must already be set, including when
   * the sheet is recreated.
   */
  val feedbackManager = FeedbackManager()

  override val screenName = "FeedbackSheet"

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    return inflater.inflate(2131558589, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Registers the view lifecycle once with the library's lifecycle observer.
    val observedManager = requireNotNull(AppLifecycleManager.instance)
    val owner = viewLifecycleOwner
    val lifecycleObserver = observedManager.lifecycleObserver
    // add returns false for an owner already registered, so the observer is never attached twice.
    if (lifecycleObserver.owners.add(owner)) {
      owner.lifecycle.addObserver(lifecycleObserver)
    }

    val lifecycleManager = requireNotNull(AppLifecycleManager.instance)

    view.findViewById<TextView>(2131362706)!!.text = view.context.getString(2132017653, lifecycleManager.appName)

    // The app name fills two placeholders in this string.
    val descriptionText = view.context.getString(2132017652, lifecycleManager.appName, lifecycleManager.appName)

    view.findViewById<TextView>(2131362078)!!.text = descriptionText

    // Clicks are routed to onViewClick.
    view.findViewById<TextView>(2131361950)!!.setOnClickListener(this)
  }

  override fun onViewClick(viewId: Int) {
    if (viewId == 2131361950) {
      AnalyticsTracker.logEvent("FeedbackSendClick")

      val context = requireNotNull(AppLifecycleManager.instance).context

      val systemOptions = listOf(
          context.getString(2132018131),
          context.getString(2132018132),
          context.getString(2132018133),
          context.getString(2132018134),
          context.getString(2132018135),
          context.getString(2132018136),
          context.getString(2132018137),
          context.getString(2132018138),
          context.getString(2132018139),
      )

      val feedbackOptions = FeedbackConfig.instance?.options ?: emptyList()

      // Configured options come first, so numbering runs across both lists: 2 configured plus 9
      // system options are numbered 1 to 11.
      val mergedOptions = buildList {
        addAll(feedbackOptions)
        addAll(systemOptions)
      }

      // For options ["A", "B"] the message is "1. A\n\n\n2. B\n\n".
      sendFeedback(
          message = mergedOptions.mapIndexed { i, option -> "${i + 1}. $option" }.joinToString(separator = "\n\n\n") + "\n\n",
          sendAction = LambdaDispatcher(7, this),
          itemIndex = 1,
      )
    }
  }
}
