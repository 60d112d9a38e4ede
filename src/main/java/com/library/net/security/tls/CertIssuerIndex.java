/*
 * Indexes a fixed set of certificates by subject name so that findIssuer can return the
 * certificate that signed a given one. The constructor fills the map once. findIssuer looks up the
 * candidates filed under the child's issuer name and returns the first whose public key verifies
 * the child's signature. It returns null when no candidate exists, including for an empty index,
 * or when none verifies.
 */
package com.library.net.security.tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

public final class CertIssuerIndex
  implements IssuerFinder
{
  /**
   * Insertion order is kept, so among certificates with the same subject the one passed earliest
   * is tried first.
   */
  private final Map<X500Principal, List<X509Certificate>> certsBySubject = new LinkedHashMap<>();

  public CertIssuerIndex(X509Certificate... certificates)
  {
    int count = certificates.length;
    for (int j = 0; j < count; j++)
    {
      X509Certificate certificate = certificates[j];
      X500Principal subject = certificate.getSubjectX500Principal();
      // Certificates that share a subject are appended to one list, and a certificate passed twice
      // is stored twice.
      List<X509Certificate> sameSubject = this.certsBySubject.get(subject);
      if (sameSubject == null)
      {
        sameSubject = new ArrayList<>(1);
        this.certsBySubject.put(subject, sameSubject);
      }
      sameSubject.add(certificate);
    }
  }

  @Override
  public final X509Certificate findIssuer(X509Certificate cert)
  {
    X500Principal issuer = cert.getIssuerX500Principal();
    List<X509Certificate> candidates = this.certsBySubject.get(issuer);
    if (candidates == null)
      return null;
    Iterator<X509Certificate> iterator = candidates.iterator();
    X509Certificate candidate;
    while (true)
    {
      if (!iterator.hasNext())
        break;
      candidate = iterator.next();
      PublicKey publicKey = candidate.getPublicKey();
      try
      {
        // verify throws when this key did not make the signature. With candidates K1 then K2 for a
        // child signed by K2, K1 throws and K2 is returned.
        cert.verify(publicKey);
        return candidate;
      }
      catch (Exception e)
      {
        // Not signed by this candidate; try the next one.
      }
    }
    return null;
  }
}
