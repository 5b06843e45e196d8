// STAND-IN for Firebase's transport context builder (TransportContext.builder), which these machines lack:
// it holds a backend's name, priority and extras.
package transportcontext

import priority.Priorities

object TransportContextFactory {
    @JvmStatic
    fun builder(): Builder = Builder()

    class Builder {
        var backendName: String? = null
        var priority: Priorities = Priorities.DEFAULT
        var extras: ByteArray? = null

        fun setBackendName(name: String): Builder = apply { backendName = name }

        fun build(): TransportContext = TransportContext(requireNotNull(backendName), priority, extras)
    }

    class TransportContext(val backendName: String, val priority: Priorities, val extras: ByteArray?)
}
