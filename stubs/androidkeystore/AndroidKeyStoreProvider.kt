// Stand-in for the Android Keystore, written for this project: a JCA provider named "AndroidKeyStore"
// that generates AES keys from a KeyGenParameterSpec and holds them in memory, for Robolectric.
package androidkeystore

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

class AndroidKeyStoreProvider : Provider(NAME, "1.0", "In-memory stand-in for the Android Keystore") {
    private val store = ConcurrentHashMap<String, Key>()

    init {
        putService(object : Service(this, "KeyStore", NAME, InMemoryKeyStoreSpi::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = InMemoryKeyStoreSpi(store)
        })
        putService(object : Service(this, "KeyGenerator", "AES", AesKeyGeneratorSpi::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = AesKeyGeneratorSpi(store)
        })
    }

    companion object {
        const val NAME = "AndroidKeyStore"

        /** Adds the provider unless one of this class (and class loader) is installed already. */
        @JvmStatic
        fun install() {
            if (Security.getProvider(NAME) !is AndroidKeyStoreProvider) {
                Security.removeProvider(NAME)
                Security.addProvider(AndroidKeyStoreProvider())
            }
        }
    }
}

private class InMemoryKeyStoreSpi(private val store: MutableMap<String, Key>) : KeyStoreSpi() {
    override fun engineGetKey(alias: String, password: CharArray?): Key? = store[alias]
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { store[alias] = key }
    override fun engineDeleteEntry(alias: String) { store.remove(alias) }
    override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(store.keys.toList())
    override fun engineContainsAlias(alias: String): Boolean = store.containsKey(alias)
    override fun engineSize(): Int = store.size
    override fun engineIsKeyEntry(alias: String): Boolean = store.containsKey(alias)
    override fun engineIsCertificateEntry(alias: String): Boolean = false
    override fun engineGetCertificate(alias: String): Certificate? = null
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
    override fun engineGetCertificateAlias(cert: Certificate): String? = null
    /**
     * The creation date is always null in this stub, whereas the Android Keystore gives the date
     * the entry was made.
     */
    override fun engineGetCreationDate(alias: String): Date? = null
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) { throw UnsupportedOperationException() }
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) { throw UnsupportedOperationException() }
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    override fun engineStore(stream: OutputStream?, password: CharArray?) { throw UnsupportedOperationException() }
}

private class AesKeyGeneratorSpi(private val store: MutableMap<String, Key>) : KeyGeneratorSpi() {
    private val aes = KeyGenerator.getInstance("AES", "SunJCE")
    private var alias: String? = null

    override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
        val spec = params as KeyGenParameterSpec
        aes.init(spec.keySize, random)
        alias = spec.keystoreAlias
    }

    override fun engineInit(random: SecureRandom?) { throw UnsupportedOperationException("needs a KeyGenParameterSpec") }
    override fun engineInit(keysize: Int, random: SecureRandom?) { throw UnsupportedOperationException("needs a KeyGenParameterSpec") }
    /**
     * Only the spec's key size and alias are used. Purposes, block modes and authentication
     * settings are ignored, while the Android Keystore enforces them on use. The key comes from
     * SunJCE, so getEncoded returns its bytes, unlike Android Keystore keys, for which it returns
     * null.
     */
    override fun engineGenerateKey(): SecretKey = aes.generateKey().also { store[checkNotNull(alias)] = it }
}
