/*
 * Checks ResultAdapter, which wraps a two-argument callback and reshapes a dialog result for it
 * according to its mode number. Nested as mode 3 over mode 4, a result keyed by a dialog tag
 * reaches the callback as its baseDialogAction entry together with its additionalArgs bundle. In
 * mode 5 the text and args are passed only on OkAction.
 */
package app.selbelia

import android.os.Bundle
import androidx.core.os.bundleOf
import app.dialog2.EditAction
import app.dialog2.OkAction
import functions.BinaryFunction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResultAdapterTest {
    private val calls = mutableListOf<Pair<Any?, Any?>>()
    private val callback = object : BinaryFunction {
        override fun invoke(a: Any?, b: Any?): Any? {
            calls += a to b
            return "ignored"
        }
    }

    @Test
    fun aDialogResultReachesTheCallbackAsItsActionAndTheArgumentsItWasShownWith() {
        val args = bundleOf("routing_data" to "place")
        val result = bundleOf("baseDialogAction" to OkAction, "additionalArgs" to args)

        // The adapter returns Unit whatever the callback returns, here "ignored".
        val returned = ResultAdapter(ResultAdapter(callback, 4), 3).invoke("DeleteConfirmDialog", result)

        assertEquals(Unit, returned)
        assertEquals(OkAction, calls.single().first)
        // assertSame: the callback gets the very bundle instance placed in the result.
        assertSame(args, calls.single().second)
    }

    @Test
    fun aTextResultPassesOnlyWhenConfirmed() {
        val args = Bundle()
        val adapter = ResultAdapter(callback, 5)

        // An EditAction carrying a draft text is dropped.
        adapter.invoke(EditAction, bundleOf("text" to "draft", "additionalArgs" to args))
        adapter.invoke(OkAction, bundleOf("text" to "Home", "additionalArgs" to args))

        assertEquals(listOf<Pair<Any?, Any?>>("Home" to args), calls)
    }
}
