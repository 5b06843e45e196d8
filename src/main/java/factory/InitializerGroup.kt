package factory

import app.auth3.SecureSessionStore

/**
 * Creates a lazily built singleton; [kind] says which one (15: the secure session store).
 */
class InitializerGroup(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        15 -> SecureSessionStore()
        else -> throw IllegalArgumentException("Unknown initializer $kind")
    }
}
