/*
 * Hashes the app's first signing certificate with SHA-256 as lowercase hex and passes it, with the
 * integer value of a ValidatorAppType, to a native check. validateApkSignature calls
 * getCurrentApkSignature first, and a null digest returns a failure before native code is reached.
 * Failures come back as SignatureValidationResult values with a message, so callers read the
 * result instead of catching.
 */
package com.velvatra.validator

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object SignatureValidator {

    /**
     * createSuccess pairs true with a null message, and createFailure pairs false with the given
     * text.
     */
    data class SignatureValidationResult(
        val isValid: Boolean,
        val errorMessage: String?
    ) {
        /**
         * The message is quoted even when null, printing errorMessage='null'.
         */
        override fun toString(): String {
            return "SignatureValidationResult(isValid=$isValid, errorMessage='$errorMessage')"
        }

        companion object {
            @JvmStatic
            fun createSuccess(): SignatureValidationResult {
                return SignatureValidationResult(true, null)
            }

            @JvmStatic
            fun createFailure(errorMessage: String): SignatureValidationResult {
                return SignatureValidationResult(false, errorMessage)
            }
        }
    }

    @JvmStatic
    fun validateApkSignature(context: Context, validatorAppType: ValidatorAppType): SignatureValidationResult {
        return try {
            val currentSignature = getCurrentApkSignature(context)
            if (currentSignature == null) {
                Log.e("SignatureValidator", "Failed to get current APK signature")
                return SignatureValidationResult.createFailure("Failed to get current APK signature")
            }
            Log.d("SignatureValidator", "Current APK signature: $currentSignature")
            Log.d("SignatureValidator", "Validating for app type: $validatorAppType")
            val mode = validatorAppType.value
            // First use of SignatureValidatorJNI runs its initializer, which loads the native
            // library.
            val isValid = SignatureValidatorJNI.validateSignatureNative(currentSignature, mode)
            if (isValid) {
                Log.i("SignatureValidator", "Signature validation passed for $validatorAppType")
                SignatureValidationResult.createSuccess()
            } else {
                val errorMsg = "Invalid signature for $validatorAppType"
                Log.w("SignatureValidator", "Signature validation failed for $validatorAppType - invalid signature")
                SignatureValidationResult.createFailure(errorMsg)
            }
        } catch (e: Exception) {
            Log.e("SignatureValidator", "Exception during signature validation", e)
            // An exception with no message yields the text "Exception: null".
            SignatureValidationResult.createFailure("Exception: ${e.message}")
        }
    }

    @JvmStatic
    fun getCurrentApkSignature(context: Context): String? {
        return try {
            val packageManager = context.packageManager
            val packageName = context.packageName
            val packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val signatures = packageInfo.signatures
            if (signatures.isNullOrEmpty()) {
                Log.e("SignatureValidator", "No signatures found for package: $packageName")
                return null
            }
            // Only the first entry is hashed, so further signers do not change the result.
            val signature = signatures[0]
            val signatureBytes = signature.toByteArray()
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(signatureBytes)
            // Each byte becomes two digits, with negative bytes printed unsigned: 10 gives "0a"
            // and -1 gives "ff".
            hash.joinToString("") { "%02x".format(it) }
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e("SignatureValidator", "Package not found", e)
            null
        } catch (e: NoSuchAlgorithmException) {
            Log.e("SignatureValidator", "SHA-256 algorithm not available", e)
            null
        } catch (e: Exception) {
            Log.e("SignatureValidator", "Unexpected error getting signature", e)
            null
        }
    }
}
