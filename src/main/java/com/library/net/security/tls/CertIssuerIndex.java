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

  public CertIssuerIndex(X509Certificate... paramArrayOfX509Certificate)
  {
    int i = paramArrayOfX509Certificate.length;
    for (int j = 0; j < i; j++)
    {
      X509Certificate localX509Certificate1 = paramArrayOfX509Certificate[j];
      X500Principal localX500Principal = localX509Certificate1.getSubjectX500Principal();
      // Certificates that share a subject are appended to one list, and a certificate passed twice
      // is stored twice.
      List localList = (List)this.certsBySubject.get(localX500Principal);
      if (localList == null)
      {
        localList = new ArrayList(1);
        this.certsBySubject.put(localX500Principal, localList);
      }
      localList.add(localX509Certificate1);
    }
  }

  @Override
  public final X509Certificate findIssuer(X509Certificate paramX509Certificate)
  {
    X500Principal localX500Principal = paramX509Certificate.getIssuerX500Principal();
    List localList = (List)this.certsBySubject.get(localX500Principal);
    if (localList == null)
      return null;
    Iterator localIterator = localList.iterator();
    X509Certificate localX509Certificate;
    while (true)
    {
      boolean bool = localIterator.hasNext();
      if (!bool)
        break;
      localX509Certificate = (X509Certificate)localIterator.next();
      PublicKey localPublicKey = localX509Certificate.getPublicKey();
      try
      {
        // verify throws when this key did not make the signature. With candidates K1 then K2 for a
        // child signed by K2, K1 throws and K2 is returned.
        paramX509Certificate.verify(localPublicKey);
        return localX509Certificate;
      }
      catch (Exception localException)
      {
        // Not signed by this candidate; try the next one.
      }
    }
    return null;
  }
}
