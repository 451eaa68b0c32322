/*
 * Registers, ahead of other providers, a JCA provider whose only service is an AndroidCAStore
 * KeyStore that forwards every call to a fresh PKCS12 store; install adds it once per JVM. On a
 * device, AndroidCAStore lists the system's trusted CA certificates, but this one holds none until
 * entries are set after load.
 */
package stubhost;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.Date;
import java.util.Enumeration;

/**
 * Host stand-in (stubs/README.md): a JCA provider that answers KeyStore.getInstance("AndroidCAStore") on the JVM
 * (Robolectric has no such key store). The store is an empty PKCS12 store: enough for
 * http:// requests and for code that only builds an SSLSocketFactory from it.
 */
public final class AndroidCaStore {
    public static final String PROVIDER_NAME = "AndroidCAStoreForTests";

    private AndroidCaStore() {
    }

    public static void install() {
        if (Security.getProvider(PROVIDER_NAME) == null) {
            Security.insertProviderAt(new TestProvider(), 1);
        }
    }

    private static final class TestProvider extends Provider {
        TestProvider() {
            super(PROVIDER_NAME, "1.0", "AndroidCAStore for JVM tests");
            putService(new Service(this, "KeyStore", "AndroidCAStore", DelegatingSpi.class.getName(), null, null) {
                @Override
                public Object newInstance(Object constructorParameter) {
                    return new DelegatingSpi();
                }
            });
        }
    }

    /** Delegates every call to a plain PKCS12 key store. */
    public static final class DelegatingSpi extends KeyStoreSpi {
        private final KeyStore delegate;

        DelegatingSpi() {
            try {
                delegate = KeyStore.getInstance("PKCS12");
            } catch (KeyStoreException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override public Key engineGetKey(String alias, char[] password) throws NoSuchAlgorithmException, UnrecoverableKeyException {
            try { return delegate.getKey(alias, password); } catch (KeyStoreException e) { throw new IllegalStateException(e); }
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return call(() -> delegate.getCertificateChain(alias)); }
        @Override public Certificate engineGetCertificate(String alias) { return call(() -> delegate.getCertificate(alias)); }
        @Override public Date engineGetCreationDate(String alias) { return call(() -> delegate.getCreationDate(alias)); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException { delegate.setKeyEntry(alias, key, password, chain); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException { delegate.setKeyEntry(alias, key, chain); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException { delegate.setCertificateEntry(alias, cert); }
        @Override public void engineDeleteEntry(String alias) throws KeyStoreException { delegate.deleteEntry(alias); }
        @Override public Enumeration<String> engineAliases() { return call(delegate::aliases); }
        @Override public boolean engineContainsAlias(String alias) { return call(() -> delegate.containsAlias(alias)); }
        @Override public int engineSize() { return call(delegate::size); }
        @Override public boolean engineIsKeyEntry(String alias) { return call(() -> delegate.isKeyEntry(alias)); }
        @Override public boolean engineIsCertificateEntry(String alias) { return call(() -> delegate.isCertificateEntry(alias)); }
        @Override public String engineGetCertificateAlias(Certificate cert) { return call(() -> delegate.getCertificateAlias(cert)); }
        @Override public void engineStore(OutputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
            try { delegate.store(stream, password); } catch (KeyStoreException e) { throw new IOException(e); }
        }
        @Override public void engineLoad(InputStream stream, char[] password) throws IOException, NoSuchAlgorithmException, CertificateException {
            delegate.load(stream, password);
        }

        private interface KsCall<T> { T run() throws KeyStoreException; }

        private static <T> T call(KsCall<T> c) {
            try { return c.run(); } catch (KeyStoreException e) { throw new IllegalStateException(e); }
        }
    }
}
