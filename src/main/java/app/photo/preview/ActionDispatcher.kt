/*
 * Packs many small zero-argument callbacks into one class: the integer field picks a branch in
 * invoke, and ownerRef and argRef are cast to whatever that branch needs. Some branches return a
 * value, such as a view-model factory, a message or a File. Others run a side effect and return
 * Unit. A wrong pairing of field and payloads fails only when invoke runs, as a
 * ClassCastException.
 */
package app.photo.preview

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.lifecycleScope
import app.ads.NoFillState
import app.ads.analytics.AdsAnalytics
import app.firebase.analytics.AnalyticsTracker
import app.connectivity.RetryIntentLauncher
import app.host.ActivityHost
import app.dialog.LocationFragment
import app.maps.binder.ViewUtils
import app.ixlerio.IxleRioFragment
import app.recommendation.RecommendationFragment
import app.stack.EntryStack
import app.stack.StackEntry
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity
import com.quanoria.android.apps.base.ui.lib.android.activity.FullscreenActivity.Companion.bundleFor as fullscreenArguments
import com.quanoria.android.apps.photo.explorer.lib.android.ui.PreviewFragment
import java.io.File
import java.util.ArrayList
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import app.R

/**
 * Holds only the branch selector and two untyped payloads, and nothing is checked until invoke
 * runs.
 */
class ActionDispatcher(
    private val ownerRef: Any?,
    private val field: Int,
    private val argRef: Any?
) : () -> Any? {

    /**
     * Builds the branch that pops entry from owner; 13 is not a listed case, so it lands in the
     * else branch.
     */
    constructor(owner: EntryStack, entry: StackEntry, flag: Boolean) : this(owner, 13, entry)

    override fun invoke(): Any? = when (field) {

        // Resolves the lazy owner first and uses its default factory when it provides one,
        // otherwise the PreviewFragment's own factory; branches 1 and 9 do the same for their
        // fragments.
        0 -> run {

            (argRef as Lazy<*>).value.let { owner ->

                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (ownerRef as PreviewFragment).defaultViewModelProviderFactory

            }
        }

        1 -> run {

            (argRef as Lazy<*>).value.let { owner ->

                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (ownerRef as PhotoViewerFragment).defaultViewModelProviderFactory

            }

        }

        // ownerRef must be the app list, and argRef the activity that starts the fullscreen
        // screen.
        2 -> run {

            AnalyticsTracker.logEvent("ShowRecommendationView", emptyMap())

            val args = fullscreenArguments(
                RecommendationFragment::class,
                bundleOf("appsInfo" to (ownerRef as ArrayList<*>))
            )

            val context = argRef as FragmentActivity

            val intent = Intent(context, FullscreenActivity::class.java)

            intent.putExtras(args)

            // Assigning flags replaces any flags set earlier, so the recommendation screen opens
            // without a transition.
            intent.flags = Intent.FLAG_ACTIVITY_NO_ANIMATION

            context.startActivity(intent)

            Unit
        }

        3 -> run {

            // The blocking screen opens only when there is no fill and the user is not allowed;
            // any other state does nothing and returns Unit.
            if ((ownerRef as NoFillState).hasNoFill() && !NoFillState.isUserAllowed()) {

                AdsAnalytics.get().logEvent("NoFillUserBlocked", emptyMap())

                val context = argRef as FragmentActivity

                val intent = Intent(context, FullscreenActivity::class.java)

                val args = fullscreenArguments(
                    IxleRioFragment::class,
                    bundleOf()
                )

                intent.putExtras(args)

                context.startActivity(intent)
            }

            Unit
        }

        4 -> run {
            "Only found ${(ownerRef as Ref.IntRef).element} digits in a row, but need to parse ${(argRef as Ya.i_2).b()}"
        }

        5 -> run {

            val context = ownerRef as Context
            // For a suffix of "main" this yields filesDir/datastore/main.preferences_pb, resolved
            // under the application context so the path is the same for any Context passed.
            val suffix = (argRef as a1.b_2).a
            val fileName = "$suffix.preferences_pb"

            File(context.applicationContext.filesDir, "datastore/$fileName")
        }

        6 -> run {
            (ownerRef as ActivityHost).controller.attach(argRef as FragmentActivity)

            Unit
        }

        7 -> run {

            Z1.w_2.e().a(e2.l_2.a, "NetworkRequestConstraintController unregister callback")

            (ownerRef as e2.g_2).a.unregisterNetworkCallback(argRef as e2.e_2)

            Unit
        }

        8 -> run {

            val tracker = (ownerRef as f2.c_2).a

            val listener = argRef as f2.a_2

            // Removing and checking emptiness under the lock on tracker.c keeps a concurrent
            // change from slipping in between; d() runs only when this removal empties the set,
            // not when the listener was absent.
            synchronized(tracker.c) {
                if (tracker.d.remove(listener) && tracker.d.isEmpty()) {
                    tracker.d()
                }
            }

            Unit
        }

        9 -> run {

            (argRef as Lazy<*>).value.let { owner ->

                (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (ownerRef as LocationFragment).defaultViewModelProviderFactory

            }

        }

        10 -> run {

            val work = ownerRef as a2.q_2

            val db = work.c

            val id = argRef as UUID

            db.p(W.f_2(work, 13, id))

            a2.i_2.b(work.b, work.c, work.e)

            Unit
        }

        11 -> run {

            val activity = ownerRef as FullscreenActivity

            val text = activity.getString(R.string.channel_name)

            // Passes the channel_name string as the dialog text together with the throwable.
            ViewUtils.showErrorDialog(activity, text, argRef as Throwable)

            Unit
        }

        12 -> run {

            val activity = ownerRef as FragmentActivity

            val error = argRef as Throwable

            // Running in lifecycleScope ties the retry to the activity, so it is cancelled if the
            // activity is destroyed first.
            activity.lifecycleScope.launch {
                RetryIntentLauncher(activity, error).run()
            }

            Unit
        }

        else -> run {

            (ownerRef as EntryStack).pop(argRef as StackEntry)

            Unit
        }

    }

}
