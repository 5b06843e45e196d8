// STAND-IN for a kotlinx.serialization generated descriptor under its obfuscated name (eb.T_2); nothing
// of it is called.
package eb

class T_2
