package com.library.net.security.tls;

import java.security.cert.X509Certificate;

/**
 * Finds the certificate that signed a given certificate.
 */
public interface IssuerFinder {
  /**
   * The certificate whose key signed cert, or null when none is known.
   */
  X509Certificate findIssuer(X509Certificate cert);
}
