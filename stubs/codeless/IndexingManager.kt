// STAND-IN for the Facebook SDK's codeless indexing manager (obfuscated): analytics is an outside service these machines
// lack, so nothing is enabled here.
package codeless

class IndexingManager {
    companion object {
        @JvmField
        val INSTANCE = IndexingManager()

        @JvmStatic
        var started = false
    }
}
