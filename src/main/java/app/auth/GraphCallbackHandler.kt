/*
 * Handles the result of a graph request according to kind. For kinds 0 and 1, the pending record,
 * or each record in the list, is deleted from RecordStore only when the response has no error and
 * its data reports success as true. Any other kind copies the token fields from the response data
 * into the token object.
 */
package app.auth

import com.facebook.B_2
import com.facebook.J
import com.facebook.e_2
import org.json.JSONException
import records.RecordItem
import storage.RecordStore

/**
 * Handles a graph response. [kind] selects how [payload] is used:
 * 0 is a single record, 1 a list of records and anything else a token result.
 */
class GraphCallbackHandler(val kind:Int, val payload:Any) : B_2 {

    override fun a(response: J) {
        when(kind) {
            0->{
                val record = payload as PendingRecord
                try {
                    val error = response.c
                    val data = response.d
                    // getBoolean throws JSONException when "success" is missing or not a boolean,
                    // and the empty catch then leaves the record in the store; a null data object
                    // compares unequal to true and also keeps it.
                    if (error == null && data?.getBoolean("success") == true) {
                        RecordStore.delete(record.id)
                    }
                } catch (_: JSONException) {
                }
            }
            1->{
                @Suppress("UNCHECKED_CAST")
                val list = payload as ArrayList<RecordItem>
                try {
                    val error = response.c
                    val data = response.d
                    if (error == null && data?.getBoolean("success") == true) {
                        // The list is only deleted as a whole: a single failed response keeps
                        // every record in it.
                        list.forEach {
                            RecordStore.delete(it.id)
                        }
                    }
                } catch (_: JSONException) {
                }
            }
            else->{
                val token = payload as e_2
                // When the response has no data, the token keeps all its previous values.
                response.d?.let {
                    // The opt getters never throw: a missing key gives an empty string or zero,
                    // except graph_domain, which falls back to null.
                    token.c = it.optString("access_token")
                    token.a = it.optInt("expires_at")
                    token.b = it.optInt("expires_in")
                    token.e = it.optLong("data_access_expiration_time")
                    token.d = it.optString("graph_domain", null)
                }
            }
        }
    }
}
