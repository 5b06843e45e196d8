/*
 * Exercises SharedPreferencesDataStore over a real preferences file named "test". Writes made in
 * its edit block must reach the underlying SharedPreferences, and reads through asReader must see
 * them. Its observe flow must publish a fresh snapshot after a change. Keys are typed with
 * KeyImpl. The tests expect String, Int and Boolean values to round-trip and a Double to be
 * rejected.
 */
package app.datastore

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesDataStoreTest {

	/**
	 * Every store in this class wraps this same file. Robolectric gives each test a fresh
	 * application, so earlier writes don't carry over.
	 */
	private val prefs = ApplicationProvider.getApplicationContext<Context>()
		.getSharedPreferences("test", Context.MODE_PRIVATE)

	@Test
	fun editWritesTouchedKeysAndNullRemovesAKey() {
		// commit writes synchronously, so both seeded keys exist before the store is built.
		prefs.edit().putString("gone", "x").putString("kept", "y").commit()
		val store = SharedPreferencesDataStore(prefs, "test")

		store.edit {
			// Putting null removes the key. "kept" is never touched in the edit and must survive.
			put(KeyImpl<String>("gone"), null)
			put(KeyImpl<Int>("zoom"), 1)
			// Within one edit the last put for a key wins: 1 then 15 leaves 15.
			put(KeyImpl<Int>("zoom"), 15)
		}

		assertFalse(prefs.contains("gone"))
		assertEquals("y", prefs.getString("kept", null))
		assertEquals(15, prefs.getInt("zoom", 0))
		val reader = store.asReader()
		assertNull(reader[KeyImpl<String>("gone")])
		assertEquals(15, reader[KeyImpl<Int>("zoom")])
	}

	@Test(expected = IllegalStateException::class)
	fun editRejectsUnsupportedValueType() {
		// A Double value makes edit throw IllegalStateException, which the annotation expects.
		SharedPreferencesDataStore(prefs, "test").edit { put(KeyImpl<Double>("d"), 1.5) }
	}

	@Test
	fun observeEmitsTheSnapshotAfterAChange() = runBlocking {
		val store = SharedPreferencesDataStore(prefs, "test")
		// Unconfined starts collectors at once in the calling thread, so the flow begins
		// collecting without a dispatcher of its own.
		val scope = CoroutineScope(Dispatchers.Unconfined)
		val state = store.observe(scope)

		store.edit { put(KeyImpl<Boolean>("keepScreenOn"), true) }
		// Preference change listeners are called on the main looper. Idling it delivers the change
		// so the flow can emit.
		shadowOf(Looper.getMainLooper()).idle()

		// first skips any snapshot emitted before the edit and waits for the matching one. The 5 s
		// timeout keeps a missed emission from hanging the test.
		val snapshot = withTimeout(5_000) { state.first { it[KeyImpl<Boolean>("keepScreenOn")] == true } }
		assertEquals(true, snapshot[KeyImpl<Boolean>("keepScreenOn")])
		// Cancelling the scope stops the collection that observe started.
		scope.cancel()
	}
}
