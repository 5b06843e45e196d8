// STAND-IN for the altitude library's lookup of a map-data item by id (bundled protos the served core
// library does not expose).
package lookup

import androidx.core.location.altitude.impl.proto.T_2

interface IdLookup {
    fun getItemForId(id: Long): T_2?
}
