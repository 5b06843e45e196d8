/*
 * Holds a preferences data store named "recommendation-lib-android" and a "feedback" cache, both
 * built from the app lifecycle instance, plus a shared key named "didSendFeedback".
 */
package app.feedback

import com.facebook.appevents.g_2
import com.facebook.appevents.m_2
import datastore.sharedPreferencesDataStore
import kotlin.time.Duration.Companion.days
import t4.AppLifecycleManager

/**
 * Constructing this class throws IllegalArgumentException when AppLifecycleManager.instance is
 * null.
 */
class FeedbackManager {

  val prefs = requireNotNull(AppLifecycleManager.instance).context.sharedPreferencesDataStore("recommendation-lib-android")

  val feedbackCache = m_2.r(
      requireNotNull(AppLifecycleManager.instance),
      "feedback",
      7.days,
      15,
      1.days,
  )

  companion object {
    val didSendFeedbackKey = g_2.F("didSendFeedback")
  }
}
