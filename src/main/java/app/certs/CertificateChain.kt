package app.certs

import java.security.cert.X509Certificate
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import javax.security.auth.x500.X500Principal

/**
 * A `TrustAnchors` implementation that indexes CA certificates by their `subject` and finds the
 * issuer of a certificate by verifying its signature against each CA certificate whose subject
 * matches the certificate's issuer.
 */
public class CertificateChain(
    vararg caCerts: X509Certificate,
) : TrustAnchors {
    /** A mapping of subject -> possible CA certificates that match that subject.  */
    private val certsBySubject = LinkedHashMap<X500Principal, MutableSet<X509Certificate>>().apply {
        for (cert in caCerts) {
            // Several CA certificates may share a subject, so each one is kept. The set keeps the
            // order they were passed in and drops equal duplicates.
            getOrPut(cert.subjectX500Principal) { LinkedHashSet() }.add(cert)
        }
    }

    override fun findIssuer(cert: X509Certificate): X509Certificate? {
        val issuer: Set<X509Certificate> =
            certsBySubject[cert.issuerX500Principal]
                ?: return null // no certs with a matching subject
        // Candidates are tried in insertion order, and the first whose key verifies the signature
        // is returned.
        for (possibility in issuer) {
            try {
                // Any exception here, not just a bad signature, marks this candidate as not the
                // issuer.
                cert.verify(possibility.publicKey)
                return possibility // signature was successfully verified
            } catch (e: Exception) {
                // signature was invalid, try the next one
            }
        }
        return null
    }

    /**
     * Map and set equality ignore order, so two chains built from the same certificates in any
     * order are equal.
     */
    override fun equals(other: Any?) =
        other === this ||
            (
                other is CertificateChain &&
                    other.certsBySubject == certsBySubject
            )

    override fun hashCode() = certsBySubject.hashCode()
}
