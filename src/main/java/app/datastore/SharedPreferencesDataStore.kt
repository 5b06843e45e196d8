/*
 * Exposes a SharedPreferences file as a DataStore, keeping a snapshot of all its values that is
 * refreshed on each change callback. Reads wrap that snapshot in PreferencesImpl. Edits gather
 * changes in a PreferencesEditor and write them through one SharedPreferences editor. Observers
 * get a StateFlow fed by a callbackFlow whose listener lives in a weakly held set.
 */
package app.datastore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.stateIn
import app.storage.DataStore
import app.storage.DataStoreListener
import android.content.Context
import android.content.SharedPreferences
import java.util.Collections
import java.util.WeakHashMap

class SharedPreferencesDataStore(
	private val prefs: SharedPreferences,
	val name: String
) : DataStore, SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Entries are held weakly, so a listener with no other reference can be dropped by garbage
	 * collection.
	 */
	val listeners: MutableSet<DataStoreListener> = Collections.newSetFromMap(WeakHashMap())

	/**
	 * This snapshot is replaced whole on each change and never changed in place here.
	 */
	private var values: Map<String, Any?> = prefs.all

	init {
		prefs.registerOnSharedPreferenceChangeListener(this)
	}

	/** The app's default preferences file of [context]. */
	constructor(context: Context) : this(
		context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE),
		context.packageName + "_preferences",
	)

	companion object {
		private val instances = Collections.newSetFromMap<SharedPreferencesDataStore>(WeakHashMap())
	}

	override fun edit(block: PreferencesEditor.() -> Unit) {
		// The block reads the snapshot from before its own changes.
		val preferencesEditor = PreferencesEditor(prefs, keyValues = values)
		block(preferencesEditor)

		val editor = preferencesEditor.prefs.edit()
		for ((key, entry) in preferencesEditor.changes) {
			val value = entry.any
			// For example, put(key, 5) calls putInt and put(key, null) removes the key. Any other
			// type throws before apply, so nothing from the batch is written.
			when (value) {
				null -> editor.remove(key)
				is String -> editor.putString(key, value)
				is Int -> editor.putInt(key, value)
				is Boolean -> editor.putBoolean(key, value)
				is Float -> editor.putFloat(key, value)
				is Long -> editor.putLong(key, value)
				is Set<*> -> editor.putStringSet(key, value as Set<String>)
				else -> throw IllegalStateException("Unsupported value type for key $key and value $value")
			}
		}
		// The values field is refreshed by the change callback, not here.
		editor.apply()
		// Clearing means reusing this editor starts with no pending changes.
		preferencesEditor.changes.clear()
	}

	override fun asReader(): PreferencesImpl = PreferencesImpl(values)

	/** The current values, as [asReader] gives them. */
	fun read(): PreferencesImpl = asReader()

	override fun observe(scope: CoroutineScope) : StateFlow<PreferencesImpl> {
		val observer = DataStoreObserver(this)
		// Eagerly starts collecting at once, so the listener stays registered until the scope
		// ends. The first value is the current snapshot.
		val state = callbackFlow(observer::observe).stateIn(
			scope,
			SharingStarted.Eagerly,
			PreferencesImpl(values)
		)
		return state
	}

	override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
		// The whole file is reread, so the key argument is not needed.
		values = sharedPreferences.all
		for (it in listeners) {
			it.onDataStoreChanged(this)
		}
	}
}
