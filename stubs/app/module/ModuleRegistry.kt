// STAND-IN for the module registry of an outside library (not identified, not among this build's
// libraries) that InteropUtils.installDefaultModule fills: nothing is registered.
package app.module

import app.counter.CounterModule

class ModuleRegistry {
    fun register(module: CounterModule) {}
}
