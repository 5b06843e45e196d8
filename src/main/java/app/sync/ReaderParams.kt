package app.sync

import app.datastore.PreferencesSnapshot
import app.download.AppSettings

/** The location reader's parameters (its [LocationReaderController.readerParams]), under the name the startup observers use. */
typealias ReaderParams = SyncConfig

/** The reader's parameters that the stored settings ask for (AppSettings.getLocationRequest). */
fun ReaderParams(prefs: PreferencesSnapshot): ReaderParams = AppSettings.getLocationRequest(prefs)
