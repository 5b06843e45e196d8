package app.certs

import java.security.cert.X509Certificate

/**
 * Trusted CA certificates, looked up by the certificates they issued.
 */
interface TrustAnchors {
    /** Returns the trusted certificate that issued [cert], or null when none did. */
    fun findIssuer(cert: X509Certificate): X509Certificate?
}
