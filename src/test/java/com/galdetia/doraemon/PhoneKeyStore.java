/*
 * Puts a JCA provider named AndroidKeyStore into Security whose AES KeyGenerator and KeyStore
 * services share one map from alias to secret key. A key made after init with a
 * KeyGenParameterSpec is stored under the spec's alias, and the store reads, lists and deletes
 * from that same map. install() must run before the app asks for either service, and each call
 * starts a fresh, empty map. Passwords are ignored, and the store holds no certificates.
 */
package com.galdetia.doraemon;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The phone's "AndroidKeyStore", which Robolectric lacks: secret keys made by its KeyGenerator
 * under the alias of their KeyGenParameterSpec, kept in memory for one test.
 */
class PhoneKeyStore extends Provider {
    /**
     * Both inner classes share this map. ConcurrentHashMap rejects null aliases with
     * NullPointerException.
     */
    private final Map<String, SecretKey> keys = new ConcurrentHashMap<>();

    private PhoneKeyStore() {
        super("AndroidKeyStore", "1.0", "the phone's keystore, in memory");
        // newInstance is overridden because Generator and Store are private inner classes without
        // a no-argument constructor, so creating them by reflection from the class name would
        // fail.
        putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Store();
            }
        });
        putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
            @Override
            public Object newInstance(Object parameter) {
                return new Generator();
            }
        });
    }

    /** A new phone: its keystore holds no key yet. */
    static void install() {
        // addProvider ignores a provider whose name is already installed, so the old one is
        // removed first. That removal is what empties the keystore between tests.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new PhoneKeyStore());
    }

    private class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec names the key");
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec names the key");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 random bytes make an AES-256 key. put replaces any key already under the alias,
            // and throws if the spec form of init never ran, because the alias is then null.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            keys.put(alias, key);
            return key;
        }
    }

    private class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored, and an unknown alias gives null.
            return keys.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every entry is a secret key, so being a key entry and having the alias are the same
            // test.
            return keys.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        /**
         * There is nothing to read because keys live only in the map, so load(null) just opens the
         * store.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the keystore");
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("keys are made by the keystore");
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException("no certificates");
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }
    }
}
