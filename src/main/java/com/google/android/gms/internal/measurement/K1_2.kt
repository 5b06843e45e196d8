// An R8-merged class of the in-house libraries (filed under Play services' measurement package)
// that the app uses as a holder: the cloud-sync client of the saved locations (kind 29)
// and the reward tracker of the ads, the remote-messaging library's holder (kind 11). Only the members the callers use: what it holds ([b], [c]),
// the pair of preference key names it gives for a feature ([d]), and the cloud calls of the saved
// locations' sync, which go to the cloud-sync library's own classes in the tree (the records client
// app.sync2.LocationSync, the storage and file APIs) for the signed-in account.
package com.google.android.gms.internal.measurement

import app.crashreport.VariantHandler
import app.datastore.PreferenceKey
import app.account.AccountHelper
import app.location.SavedLocationData
import app.sync2.LocationSync
import app.sync2.PostData
import app.sync3.SerializedRecordMergeJob
import api.ServiceHolder
import com.quanoria.android.apps.cloud.sync.lib.android.api.CoreApi
import com.quanoria.android.apps.cloud.sync.lib.android.api.FileApi
import java.io.File
import navigation.NavGraphUtils
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import prefs.SyncTimeStore
import storage.StorageItemId

class K1_2(
    @JvmField var a: Any?,
    @JvmField val kind: Int,
    @JvmField var c: Any?,
) {
    @JvmField
    var b: Any? = null

    constructor(kind: Int) : this(null, kind, null)

    init {
        // Kind 11 is the remote-messaging library's: the key of the shown messages' ids, and the
        // parser of the messages' localized texts.
        if (kind == 11) {
            b = PreferenceKey<Set<String>>("shownMessageIds")
            c = VariantHandler(11)
        }
    }

    /** The records client of the cloud role, made at its first call. */
    val records: LocationSync by lazy { LocationSync(0) }

    private val storage: CoreApi get() = (records.client as ServiceHolder).service as CoreApi

    /** The names of the start and end keys kept for [key]. */
    fun d(key: String?): Pair<Any?, Any?> = Pair("${key}_start", "${key}_end")

    /** Whether a cloud account is signed in. */
    fun C(): Boolean = AccountHelper.service?.getCurrentAccount() != null

    /** Whether the rewarded ad the ads' countdown leads to is ready; the ad network has none. */
    fun D(): Boolean = false

    /** Deletes [items] from the cloud, before the local ones are deleted (the account's data goes). */
    suspend fun E(items: List<*>) {
        storage.hardDeleteList(items.map { StorageItemId((it as SavedLocationData).id) })
    }

    /**
     * Before the synced local ones are dropped (log-out): the cloud keeps [items] as they are; the
     * account's sync time goes, so its next sync fetches them all again.
     */
    suspend fun H(items: List<*>) {
        AccountHelper.service?.getCurrentAccount()?.let { (records.store as SyncTimeStore).clearSyncTime(it) }
    }

    /** Stores [items] in the cloud as synced. */
    suspend fun e(items: List<*>) {
        records.postAll(ArrayList(items.map { NavGraphUtils.toRemote(it as SavedLocationData, c) }), null)
    }

    /** Uploads [file] and gives the name the cloud keeps it under. */
    suspend fun K(file: File): String {
        val api = (records.client as ServiceHolder).retrofit.create(FileApi::class.java)
        return api.upload(MultipartBody.Part.createFormData("file", file.name, file.asRequestBody())).file
    }

    /** The cloud records of the saved locations; remote changes are merged through [merge]. */
    class Records(private val owner: K1_2, private val merge: SerializedRecordMergeJob) {
        val client: Client = Client()

        suspend fun upsert(record: Any?, options: Any?) {
            owner.records.post(record as PostData, null)
        }

        /** Fetches the records changed since the last sync, merges them, then calls [onChange]. */
        suspend fun observe(onChange: suspend () -> Unit, options: Any?) {
            owner.records.sync(merge, null)
            onChange()
        }

        inner class Client {
            val locations: Locations = Locations()
        }

        inner class Locations {
            suspend fun delete(id: String) {
                owner.storage.delete(id)
            }
        }
    }
}
