/*
 * Contract for choosing an X509Certificate given the currently selected one.
 */
package tls;

import java.security.cert.X509Certificate;

public interface CertificateResolver {
    X509Certificate selectCertificate(X509Certificate selectedCertificate);
}
