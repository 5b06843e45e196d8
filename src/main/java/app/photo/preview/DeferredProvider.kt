/*
 * Bundles unrelated zero-argument callbacks: field selects a branch of invoke, and ownerRef is
 * cast to that branch's receiver. Some branches build objects or look up values and return them,
 * while others change state and return Unit. Each call re-runs its branch, so builder branches
 * such as 12 and the else branch return a new instance every time.
 */
package app.photo.preview

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Build
import app.firebase.analytics.AnalyticsTracker
import app.layout.Coordinator
import app.datastore.SharedPreferencesDataStore
import app.files.PreferenceKeys
import app.imagecache.CacheQueries
import app.lifecycle.observers.RemoteTileSource
import app.dialog.LocationFragment
import problems.LocationProblemType
import metadata.RequestMetadata
import drawable.DrawableBuilder
import app.tiles.TileCacheClient
import app.tiles.TileSourceClient
import com.quanoria.android.apps.text.photo.lib.android.model.database.DrawableDatabase_Impl
import com.quanoria.android.apps.text.photo.lib.android.ui.editor.StyleEditorFragment
import com.melralor.gps.location.model.database.LocationDatabase_Impl
import com.melralor.gps.location.ui.saved.SavedFragment
import java.lang.ref.WeakReference

class DeferredProvider(val field: Int, val ownerRef: Any?) : () -> Any? {

    override fun invoke(): Any? = when (field) {

        // Returns the parent fragment or throws, with the message telling an unattached fragment
        // apart from one attached directly to a host.
        0 -> run {

            val fragment = ownerRef as PhotoViewerFragment

            fragment.parentFragment ?: run {

                if (fragment.context == null) {
                    throw IllegalStateException(
                        "Fragment $fragment is not attached to any Fragment or host"
                    )
                }

                throw IllegalStateException(
                    "Fragment $fragment is not a child Fragment, it is directly attached to ${fragment.context}"
                )
            }
        }

        1 -> run {

            val ctx = ownerRef as TileSourceClient

            // Yields null when no RemoteTileSource instance exists; branch 8 does the same lookup
            // for a TileCacheClient.
            RemoteTileSource.instance?.find(ctx.sourceKey)

        }

        2 -> run {

            val fragment = ownerRef as Coordinator

            // Branches 2 and 3 are identical: both drop the coordinator's target by swapping in an
            // empty WeakReference.
            fragment.target = WeakReference(null)

            Unit
        }


        3 -> run {

            val fragment = ownerRef as Coordinator

            fragment.target = WeakReference(null)

            Unit
        }

        4 -> run {

            (ownerRef as SavedFragment).requireViewModel().reload()

            Unit
        }

        5 -> run {

            val work = ownerRef as a2.n_2

            // The check starts with a fresh set on every call, so no state carries between
            // invocations, and a true result throws before any database call.
            val visiting = a2.n_2.V(work, HashSet())

            if (visiting) {

                throw IllegalStateException("WorkContinuation has cycles ($work)")

            }

            val info = work.c

            val db = info.c

            val context = info.b

            // c() is called before the block, q() only if both calls inside succeed, and k() in
            // the finally runs either way, so a throw skips q() but not k().
            db.c()
            val cycleDetected = try {

                t8.u0_2.b(db, context, work)

                val result = j2.a_2.a(work)

                db.q()

                result

            } finally {

                db.k()

            }

            // Holds the Boolean returned by j2.a_2.a; when it is true, a2.i_2.b runs after k().
            if (cycleDetected) {

                a2.i_2.b(context, info.c, info.e)
            }

            Unit
        }

        6 -> run {

            val sdkInt = Build.VERSION.SDK_INT
            val request = ownerRef as a2.q_2

            // Job cleanup runs only on API 23 and up, and cancelAll only on 34 and up; older
            // devices go straight to the statement work below.
            if (sdkInt >= 23) {

                val ctx = request.a
                if (sdkInt >= 34) {
                    val nm = d2.a_2.b(ctx)
                    nm.cancelAll()
                }
                val work0 = ctx.getSystemService("jobscheduler") as JobScheduler
                val jobInfos = d2.d_2.f(ctx, work0)
                // A null or empty job list means nothing to cancel; otherwise each job id is
                // passed to d2.d_2.c.
                if (jobInfos != null && !jobInfos.isEmpty()) {

                    val it = jobInfos.iterator()
                    while (it.hasNext()) {

                        val jobInfo = it.next() as JobInfo

                        val jobId = jobInfo.id

                        d2.d_2.c(work0, jobId)

                    }

                }

            }

            val dao = request.c

            val dao2 = dao.x()

            val audioFuture = dao2.a

            audioFuture.b()

            val runCleanupQuery = dao2.l

            val stmt = runCleanupQuery.a()
            // The outer finally hands the statement back through d even when stmt.b() or the inner
            // calls throw; the inner calls follow the same c, q, k order as branch 5.
            try {
                audioFuture.c()
                try {

                    stmt.b()

                    audioFuture.q()

                } finally {
                    audioFuture.k()
                }

            } finally {

                runCleanupQuery.d(stmt)

            }

            a2.i_2.b(request.b, dao, request.e)

            Unit
        }

        7 -> run {

            val strategy = ownerRef as ab.d_2

            val descriptor = c8.b_2.J(
                "kotlinx.serialization.Polymorphic",
                cb.c_2.b,
                emptyArray<cb.g_2>(),
                C5.i_2(23, strategy)
            )

            cb.b_2(descriptor, strategy.a)

        }

        8 -> run {

            val ctx = ownerRef as TileCacheClient

            RemoteTileSource.instance?.find(ctx.sourceKey)

        }

        9 -> run {

            val provider = ownerRef as cb.h_2

            eb.U_2.f(provider, provider.j)

        }

        10 -> run {

            val serializerRef = ownerRef as eb.T_2

            c8.b_2.J("kotlin.Unit", cb.j_2.e, emptyArray<cb.g_2>(), C5.i_2(28, serializerRef))

        }

        11 -> run {

            val holder = ownerRef as LocationFragment

            val viewModel = holder.viewModel

            val alertError = LocationProblemType.GpsDisabled

            viewModel.refresh()

            Unit
        }

        12 -> run {

            val database = ownerRef as DrawableDatabase_Impl

            DrawableBuilder(database)

        }

        13 -> run {

            val metadata = ownerRef as RequestMetadata

            // The cast assumes the metadata's store is a SharedPreferencesDataStore and throws
            // ClassCastException for any other store type.
            val reader = (metadata.dataStore as SharedPreferencesDataStore).asReader()

            PreferenceKeys.isCameraFront(reader)

        }

        14 -> run {

            val fragment = ownerRef as StyleEditorFragment

            // The two checks are complementary: a non-empty selection is logged, an empty one
            // clears the view model's text selection, and the tools UI is refreshed in both cases.
            if (fragment.drawableView.selectedTexts.isNotEmpty()) {

                AnalyticsTracker.logEvent("PE_TextSelected", emptyMap())

            }

            if (fragment.drawableView.selectedTexts.isEmpty()) {

                fragment.viewModel.selectText(null)

            }

            fragment.updateToolsUi()

            Unit
        }

        else -> run {

            val database = ownerRef as LocationDatabase_Impl

            CacheQueries(database)
        }

    }

}
