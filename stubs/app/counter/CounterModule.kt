// STAND-IN for the outside library's module that wraps another (see app.module.ModuleRegistry): it
// holds the module it wraps.
package app.counter

import app.module.DefaultModule

class CounterModule(val module: DefaultModule)
