// STAND-IN for the default module of the outside library that ModuleRegistry stands for: it has
// no content.
package app.module

class DefaultModule
