/*
 * Builds one flat list from the issue repository, the given sources and the stored user data
 * values, in that order.
 */
package app.firebase.analytics

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

public suspend fun IssueReporter.mergeSources(
    sources: Set<ItemSource>,
): List<Any?> =
    coroutineScope {
        // Both loads start at the same time; awaiting them in sequence keeps the output order
        // fixed.
        val repo = async { loadRepository() }
        val others = async { collectSources(sources) }

        val all: MutableList<Any?> = ArrayList()

        (repo.await() as Collection<Any?>).let(all::addAll)
        others.await().let(all::addAll)

        // Each user data key is paired with the value read under prefix plus key through d0, the
        // same key that type 0 of MultiActionLambda writes.
        all.addAll(userDataKeys
            .map { k ->
                val v = prefs.asReader()[com.facebook.appevents.g_2.d0(prefix + k)]

                k to v
            })

        all.toList()
    }
