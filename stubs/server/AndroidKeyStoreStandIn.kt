// Stands in for the device's "AndroidKeyStore" (a device, not rebuilt): a JCA provider whose key store
// keeps keys in memory, whose AES KeyGenerator and RSA KeyPairGenerator take the alias from the
// KeyGenParameterSpec the app passes, as the device's does. Robolectric has no AndroidKeyStore; the
// app's encrypted preferences and the deposit key store need one. Installed by StandInServer.start().
package com.eltavo.standin

import android.security.keystore.KeyGenParameterSpec
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

class AndroidKeyStoreStandIn : Provider("AndroidKeyStore", "1.0", "stand-in for the device key store") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
        put("KeyPairGenerator.RSA", RsaGenerator::class.java.name)
    }

    companion object {
        private val password = CharArray(0)
        private val keys: KeyStore = KeyStore.getInstance("PKCS12").apply { load(null, null) }

        fun install() {
            // One from another class loader (a plain test, another Robolectric sandbox) can't take this one's specs
            if (Security.getProvider("AndroidKeyStore")?.javaClass == AndroidKeyStoreStandIn::class.java) return
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(AndroidKeyStoreStandIn())
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys.getKey(alias, Companion.password)
        // The device's store hands out its entries without protection: getEntry(alias, null)
        override fun engineGetEntry(alias: String, protParam: KeyStore.ProtectionParameter?): KeyStore.Entry? =
            keys.getEntry(alias, KeyStore.PasswordProtection(Companion.password))
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = keys.getCertificateChain(alias)
        override fun engineGetCertificate(alias: String): Certificate? = keys.getCertificate(alias)
        override fun engineGetCreationDate(alias: String): Date? = keys.getCreationDate(alias)
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            keys.setKeyEntry(alias, key, Companion.password, chain)
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = keys.setKeyEntry(alias, key, chain)
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = keys.setCertificateEntry(alias, cert)
        override fun engineDeleteEntry(alias: String) = keys.deleteEntry(alias)
        override fun engineAliases(): Enumeration<String> = keys.aliases()
        override fun engineContainsAlias(alias: String) = keys.containsAlias(alias)
        override fun engineSize() = keys.size()
        override fun engineIsKeyEntry(alias: String) = keys.isKeyEntry(alias)
        override fun engineIsCertificateEntry(alias: String) = keys.isCertificateEntry(alias)
        override fun engineGetCertificateAlias(cert: Certificate): String? = keys.getCertificateAlias(cert)
        /**
         * Both do nothing here; the device's store throws when asked to write itself to a stream,
         * and rejects a non-null stream or password on load.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private val random = SecureRandom()
        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
        override fun engineGenerateKey(): SecretKey {
            val spec = checkNotNull(spec) { "AndroidKeyStore keys need a KeyGenParameterSpec" }
            // A spec with no key size gets 256 bits here, where the device's AES generator
            // defaults to 128; the key is a plain SecretKeySpec whose getEncoded gives its bytes,
            // unlike a device key, whose material stays in the key store.
            val bytes = ByteArray((spec.keySize.takeIf { it > 0 } ?: 256) / 8).also { random.nextBytes(it) }
            return SecretKeySpec(bytes, "AES").also { keys.setKeyEntry(spec.keystoreAlias, it, password, null) }
        }
    }

    class RsaGenerator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun initialize(keysize: Int, random: SecureRandom?) = Unit
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) { spec = params as KeyGenParameterSpec }
        override fun generateKeyPair(): KeyPair {
            val spec = checkNotNull(spec) { "AndroidKeyStore keys need a KeyGenParameterSpec" }
            // Always 2048 bits whatever key size the spec sets, which the device's generator
            // honours; the certificate's subject, serial and ten-year validity likewise ignore the
            // spec's certificate settings.
            val pair = KeyPairGenerator.getInstance("RSA", "SunRsaSign").apply { initialize(2048) }.generateKeyPair()
            val name = X500Name("CN=${spec.keystoreAlias}")
            val now = System.currentTimeMillis()
            val cert = JcaX509CertificateConverter().getCertificate(
                JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), Date(now), Date(now + 3_650L * 86_400_000), name, pair.public)
                    .build(JcaContentSignerBuilder("SHA256withRSA").build(pair.private)))
            keys.setKeyEntry(spec.keystoreAlias, pair.private, password, arrayOf(cert))
            return pair
        }
    }
}
