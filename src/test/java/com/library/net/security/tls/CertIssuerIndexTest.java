/*
 * Tests CertIssuerIndex.findIssuer against real certificates made once per class by running the
 * JDK's keytool into a temporary PKCS12 store. Two of the keys share the subject CN=Test Root, so
 * the tests show that a matching name alone is not enough and only the candidate whose key made
 * the signature is returned. The shared static fields are filled by makeChain before any test
 * runs.
 */
package com.library.net.security.tls;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * findIssuer on a chain made with the JDK's keytool: a root, a second certificate with the root's
 * subject but another key, and a leaf signed by the root.
 */
public class CertIssuerIndexTest {
    private static X509Certificate root;
    private static X509Certificate sameNameOtherKey;
    private static X509Certificate leaf;

    @BeforeClass
    public static void makeChain() throws Exception {
        File dir = Files.createTempDirectory("chain").toFile();
        String ks = new File(dir, "ks.p12").getPath();
        // Each alias gets its own new EC P-256 key pair and a self-signed certificate; "root" and
        // "other" get the same distinguished name on purpose.
        for (String[] key : new String[][] {{"root", "CN=Test Root"}, {"other", "CN=Test Root"}, {"leaf", "CN=Test Leaf"}}) {
            keytool(ks, "-genkeypair", "-alias", key[0], "-dname", key[1], "-keyalg", "EC", "-groupname", "secp256r1");
        }
        String csr = new File(dir, "leaf.csr").getPath();
        String cer = new File(dir, "leaf.cer").getPath();
        // The leaf's request is signed with the root's key, so leaf.cer names CN=Test Root as
        // issuer and verifies only with root's public key.
        keytool(ks, "-certreq", "-alias", "leaf", "-file", csr);
        keytool(ks, "-gencert", "-alias", "root", "-infile", csr, "-outfile", cer);

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(ks)) {
            store.load(in, "changeit".toCharArray());
        }
        // The store still holds the leaf's self-signed certificate under "leaf", which is why the
        // root-signed leaf is read from leaf.cer below instead.
        root = (X509Certificate) store.getCertificate("root");
        sameNameOtherKey = (X509Certificate) store.getCertificate("other");
        try (InputStream in = new FileInputStream(cer)) {
            leaf = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
    }

    private static void keytool(String keystore, String... args) throws Exception {
        // Runs keytool from the running JDK, with store type and password fixed so every call
        // opens the same store; the given arguments follow.
        List<String> cmd = new ArrayList<>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-keystore", keystore, "-storetype", "PKCS12", "-storepass", "changeit"));
        cmd.addAll(Arrays.asList(args));
        // inheritIO lets keytool's output reach the test log, and a non-zero exit fails makeChain
        // before any certificate is read.
        if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
            throw new IllegalStateException("failed: " + cmd);
        }
    }

    @Test
    public void findsTheCertificateWhoseKeySigned() {
        CertIssuerIndex index = new CertIssuerIndex(sameNameOtherKey, root, leaf);
        assertSame(root, index.findIssuer(leaf));
        // root is self-signed, so it is its own issuer even though sameNameOtherKey, placed
        // earlier in the list, has the same name.
        assertSame(root, index.findIssuer(root));
    }

    @Test
    public void nullWithoutASigningCandidate() {
        // sameNameOtherKey has the leaf's issuer name but did not sign it, and leaf did not sign
        // itself, so no candidate fits.
        assertNull(new CertIssuerIndex(sameNameOtherKey, leaf).findIssuer(leaf));
        // The name CN=Test Root matches, but the root's key did not sign the other certificate.
        assertNull(new CertIssuerIndex(root).findIssuer(sameNameOtherKey));
        assertNull(new CertIssuerIndex(leaf).findIssuer(leaf));
    }
}
