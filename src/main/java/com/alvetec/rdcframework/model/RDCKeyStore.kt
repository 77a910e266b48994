/*
 * Encrypts string and byte preferences with an AES key that is itself wrapped by an RSA key pair
 * held in the Android keystore. The constructor loads or generates the RSA pair, then restores the
 * AES key by unwrapping its Base64 copy from the RDCSettings preferences, or generates and stores
 * a new one. putPreference and putPreferenceData encrypt values into that same preferences file,
 * and getPreference and getPreferenceData decrypt from it. Each stored value is a Base64 IV and a
 * Base64 ciphertext joined by ']'. Encryption and decryption take the same class lock as
 * construction and return null when no AES key is loaded.
 */
package com.alvetec.rdcframework.model

import android.app.KeyguardManager
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Calendar
import java.util.GregorianCalendar
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class RDCKeyStore {
    companion object {
        /** Keystore provider for RSA Keypair storage.  */
        private const val KEYSTORE_PROVIDER_ANDROID_KEYSTORE = "AndroidKeyStore"

        /** RSA cipher used to encrypt and decrypt data encryption key.  */
        private const val RDC_CIPHER_KEY_WRAPPING = "RSA/ECB/PKCS1Padding"

        /** AES payload encryption key length  */
        private const val RDC_KEY_LENGTH = 256

        /** Key pair alias used for storage in AndroidKeyStore.  */
        private const val RDC_KEY_ALIAS = "com.alvetec.deposit.security.keyPair"

        /** Type of key pair generated.  */
        private const val TYPE_RSA = "RSA"

        /** Payload encryption key name for generation.  */
        private const val RDC_CIPHER_PROVIDER = "AES"

        /** Payload decryption/encryption algorithm for data encryption key.  */
        private const val RDC_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding"

        /** Preference Key for storage of wrapped AES encryption key.  */
        private const val RDC_KEY_PREFERENCE_NAME = "settings.security.wrappedKey"

        /** Struct delimiter for encrypted data.  */
        private const val DELIMITER = "]"

        /**
         * Check for device lock.
         *
         * @return true if device has secured lock, screen, pin or biometric
         */
        fun deviceLockEnabled(): Boolean {
            // Any failure, including a null application context hitting the !! below, is caught
            // and reported as no secure lock.
            try {
                val context = DepositModel.sharedInstance().applicationContext!!
                val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                return keyguardManager.isDeviceSecure
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }
    }

    /**
     * Its public key wraps the AES key and its private key unwraps it.
     */
    private var mKeyPair: KeyPair? = null
    /**
     * Stays null when loading or generation failed, which makes encrypt and decrypt return null
     * and hasSecureKeystore return false.
     */
    private var mSecretKey: SecretKey? = null

    constructor(context: Context) {
        try {
            // Class-wide lock so that two instances never generate the key pair or the AES key at
            // the same time; encrypt and decrypt take the same lock.
            synchronized(RDCKeyStore::class.java) {
                val keyStore = KeyStore.getInstance("AndroidKeyStore")
                // The Android keystore must be loaded before use and takes no stream or password,
                // hence null.
                keyStore.load(null)
                // Only the first run on a device creates the pair; later instances reuse the
                // stored alias.
                if (!keyStore.containsAlias(RDC_KEY_ALIAS)) {
                    generateKeyPair(context)
                }

                // A null entry fails the cast to a non-null PrivateKeyEntry and throws, so both
                // keys stay null.
                val keystoreCertificate = checkNotNull(keyStore.getEntry(
                    RDC_KEY_ALIAS,
                    null
                ) as KeyStore.PrivateKeyEntry)
                val cert = keystoreCertificate.certificate
                // The entry exposes the public key only through its certificate.
                mKeyPair = KeyPair(cert.publicKey, keystoreCertificate.privateKey)
                // Must run after mKeyPair is set, because wrap and unwrap both read it.
                getAesKey(context)
            }
        } catch (e: Exception) {
            Log.e("RDCFramework", "RDCKeyStore constructor exception")
            e.printStackTrace()
        }
    }

    private fun cleanup() {
        try {
            val context = checkNotNull(DepositModel.sharedInstance().applicationContext)
            val prefs = context.getSharedPreferences("RDCSettings", 0)
            val editor = prefs.edit()
            editor.remove("settings.security.wrappedKey")
            editor.apply()

            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            val aliases = keyStore.aliases()
            while (aliases.hasMoreElements()) {
                keyStore.deleteEntry(aliases.nextElement() as String)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** @return true if AES key is accessible, otherwise false
     */
    fun hasSecureKeystore(): Boolean {
        // True only after the constructor restored or generated the AES key.
        return mSecretKey != null
    }

    private fun generateKeyPair(context: Context) {
        Log.d("RDCFramework", "RDCKeyStore; generate keypair")
        try {
            val start = GregorianCalendar()
            val end = GregorianCalendar()
            end.add(Calendar.YEAR, 100)

            val generator = KeyPairGenerator.getInstance(
                TYPE_RSA,
                KEYSTORE_PROVIDER_ANDROID_KEYSTORE
            )
            // The padding must match RDC_CIPHER_KEY_WRAPPING, or the keystore refuses to init that
            // cipher with this key.
            val spec = KeyGenParameterSpec.Builder(
                RDC_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                .build()

            generator.initialize(spec)
            // The provider stores the new pair under the alias, so the return value is not kept;
            // the constructor reads the pair back from the keystore.
            generator.generateKeyPair()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d("RDCFramework", "RDCKeyStore; keypair generated")
    }

    /** Key Generation.
     */
    private fun getAesKey(context: Context) {
        try {
            val wrapCipher =
                Cipher.getInstance(RDC_CIPHER_KEY_WRAPPING)
            val prefs = context.getSharedPreferences("RDCSettings", 0)
            val wrappedKey = prefs.getString(RDC_KEY_PREFERENCE_NAME, null)
            // If unwrapping a stored key fails, unwrap returns null, mSecretKey stays null, and
            // the block below generates a new key and overwrites the stored one.
            if (wrappedKey != null) {
                //Restore key.
                val encodedKey = Base64.decode(wrappedKey, Base64.NO_WRAP)
                mSecretKey = unwrap(wrapCipher, encodedKey)
            }

            if (mSecretKey == null) {
                // Generate new key.
                val secretGenerator =
                    KeyGenerator.getInstance(RDC_CIPHER_PROVIDER)
                secretGenerator.init(RDC_KEY_LENGTH)
                mSecretKey = secretGenerator.generateKey()
                //Store key.
                val encryptedSecret =
                    wrap(wrapCipher)
                val editor = prefs.edit()
                editor.putString(
                    RDC_KEY_PREFERENCE_NAME,
                    Base64.encodeToString(encryptedSecret, Base64.NO_WRAP)
                )
                // apply writes in the background; the key in memory can be used at once.
                editor.apply()
                Log.d("RDCFramework", "RDCKeyStore; encryption key generation complete")
            }
        } catch (e: Exception) {
            // Rethrown unchecked; the constructor's catch only logs it.
            throw RuntimeException(e)
        }
    }

    /**
     * Wrap a secret key with the key pair stored in AndroidKeyStore.
     *
     * @param cipher cipher for wrapping
     *
     * @return wrapped key
     */
    private fun wrap(cipher: Cipher): ByteArray? {
        try {
            // Wrapping with the public key means only the keystore-held private key can recover
            // the AES key.
            cipher.init(Cipher.WRAP_MODE, checkNotNull(mKeyPair).public)
            val key = mSecretKey
            return cipher.wrap(key)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Unwrap a wrapped key from preferences.
     *
     * @param cipher cipher for unwrapping
     * @param wrappedKey bytes of wrapped key
     *
     * @return unwrapped key
     */
    private fun unwrap(cipher: Cipher, wrappedKey: ByteArray): SecretKey? {
        try {
            if (mKeyPair != null) {
                cipher.init(Cipher.UNWRAP_MODE, mKeyPair!!.private)
                // The unwrapped bytes are rebuilt as an AES secret key.
                return cipher.unwrap(wrappedKey, RDC_CIPHER_PROVIDER, Cipher.SECRET_KEY) as SecretKey
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Generate a random IV.
     *
     * @param length length of IV
     *
     * @return random generated bytes
     */
    private fun generateIv(length: Int): ByteArray {
        // For AES/CBC the block size is 16, so each value gets a fresh random 16-byte IV.
        val random = SecureRandom()
        val iv = ByteArray(length)
        random.nextBytes(iv)
        return iv
    }

    /**
     * Encrypts a string using local AES key stored in KeyStore.
     *
     * @param plaintext input string of plaintext to encrypt
     *
     * @return encrypted plaintext, or null if error occurred.
     *
     * @see .decrypt
     */
    private fun encrypt(plaintext: String?): String? {
        synchronized(RDCKeyStore::class.java) {
            // A missing key or a null input gives null instead of throwing.
            if (mSecretKey == null || plaintext == null) {
                return null
            }
            var cipher: Cipher?
            try {
                cipher =
                    Cipher.getInstance(RDC_CIPHER_ALGORITHM)
                val iv = generateIv(cipher.blockSize)
                val ivParameterSpec =
                    IvParameterSpec(iv)
                cipher.init(Cipher.ENCRYPT_MODE, mSecretKey, ivParameterSpec)
                val ciphertext =
                    cipher.doFinal(plaintext.toByteArray(StandardCharsets.UTF_8))
                var encodedIv = Base64.encodeToString(iv, Base64.NO_WRAP)
                var encodedCiphertext = Base64.encodeToString(ciphertext, Base64.NO_WRAP)
                // ']' is not in the Base64 alphabet, so decrypt can split on it safely. Example: a
                // 5-byte UTF-8 value pads to one 16-byte block, giving 24 Base64 characters of IV,
                // then ']', then 24 of ciphertext.
                return String.format("%s%s%s", encodedIv, DELIMITER, encodedCiphertext)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
    }

    /**
     * Decrypts a string using local AES key stored in KeyStore.
     *
     * @param ciphertext data to input
     *
     * @return string of plaintext
     *
     * @see .encrypt
     */
    private fun decrypt(ciphertext: String?): String? {
        synchronized(RDCKeyStore::class.java) {
            if (mSecretKey == null || ciphertext == null) {
                return null
            }

            var plaintext: String?
            try {
                // The value must split into exactly two parts, IV then ciphertext; empty trailing
                // parts are dropped first.
                val stringBlobs = ciphertext.split(DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (stringBlobs.size != 2) {
                    throw IllegalArgumentException("Invalid encrypted text format")
                }

                val iv = Base64.decode(stringBlobs[0], Base64.NO_WRAP)
                val ciphertextBits = Base64.decode(stringBlobs[1], Base64.NO_WRAP)
                val cipher =
                    Cipher.getInstance(RDC_CIPHER_ALGORITHM)
                val ivParameterSpec =
                    IvParameterSpec(iv)
                // CBC decryption needs the IV used at encryption, which is why it is stored beside
                // the ciphertext.
                cipher.init(Cipher.DECRYPT_MODE, mSecretKey, ivParameterSpec)
                val decrypted =
                    cipher.doFinal(ciphertextBits)
                plaintext = String(decrypted, StandardCharsets.UTF_8)
            } catch (e: Exception) {
                e.printStackTrace()
                plaintext = null
            }

            return plaintext
        }
    }

    fun putPreference(key: String, value: String) {
        // checkNotNull throws IllegalStateException when DepositModel has no application context.
        val context = checkNotNull(DepositModel.sharedInstance().applicationContext)
        val prefs = context.getSharedPreferences("RDCSettings", 0)
        val editor = prefs.edit()
        // If encrypt returns null, putString with a null value acts as remove, so the earlier
        // entry for the key is deleted.
        editor.putString(key, encrypt(value))
        editor.apply()
    }

    fun getPreference(key: String): String? {
        val context = checkNotNull(DepositModel.sharedInstance().applicationContext)
        val prefs = context.getSharedPreferences("RDCSettings", 0)
        // A key that was never stored gives null from getString, and decrypt passes that through
        // as null.
        return decrypt(prefs.getString(key, null))
    }

    fun putPreferenceData(key: String, data: ByteArray) {
        val context = checkNotNull(DepositModel.sharedInstance().applicationContext)
        val prefs = context.getSharedPreferences("RDCSettings", 0)
        val editor = prefs.edit()
        // The bytes are Base64 encoded with DEFAULT flags before encryption, because encrypt takes
        // text.
        editor.putString(key, encrypt(Base64.encodeToString(data, 0)))
        editor.apply()
    }

    fun getPreferenceData(key: String?): ByteArray? {
        val context = checkNotNull(DepositModel.sharedInstance().applicationContext)
        val prefs = context.getSharedPreferences("RDCSettings", 0)
        // Reverses putPreferenceData: decrypt, then Base64-decode with the same DEFAULT flags.
        // Nothing stored (or nothing readable) is null, as getKeychainData promises.
        return decrypt(prefs.getString(key, null))?.let { Base64.decode(it, 0) }
    }

    /**
     * Removes the stored entry without decrypting it, so it works for values written by either put
     * method.
     */
    fun deletePreference(key: String?) {
        val context = checkNotNull(DepositModel.sharedInstance().applicationContext)
        val prefs = context.getSharedPreferences("RDCSettings", 0)
        prefs.edit().remove(key).apply()
    }
}
