/*
 * Lets a model check its signedData against its signature with SHA256withRSA, given a Base64
 * public key.
 */
package com.galnomex.tagidconfig.business.models

import android.os.Build
import timber.log.Timber
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

interface Signed {
    val signature: UByteArray
    val signedData: UByteArray

    fun validateRSASignature(publicKeyString: String): Boolean {
        try {

            // java.util.Base64 exists only from API 26, so older devices use the Android decoder.
            val publicKeyBytes =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Base64.getDecoder().decode(publicKeyString)
                } else {
                    android.util.Base64.decode(publicKeyString, android.util.Base64.DEFAULT)
                }
            // The decoded key must be X.509 SubjectPublicKeyInfo DER.
            val rsaPublicKey =
                KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(publicKeyBytes))

            val sig = Signature.getInstance("SHA256withRSA")
            sig.initVerify(rsaPublicKey)
            sig.update(signedData.toByteArray())
            return sig.verify(signature.toByteArray())

        } catch (e: Exception) {
            // Any failure, such as a malformed key, is logged and reported as false.
            Timber.e(e, "Failed to validate RSA Signature.")
        }

        return false
    }
}
