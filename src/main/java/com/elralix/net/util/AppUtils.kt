/*
 * Reads identity data of the running app from the package manager: an MD5 hex fingerprint of a
 * signing certificate, plus its version name and code. The signature method takes the application
 * as a parameter, while both version methods reach it through NetModule.getApplication(). Each
 * method catches failures and returns a fallback instead of throwing: null for the signature, an
 * empty string or 0 for the version.
 */
package com.elralix.net.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import com.elralix.net.NetModule
import java.security.MessageDigest
import java.util.Locale

class AppUtils {

    companion object {

        @JvmStatic
        @SuppressLint("PackageManagerGetSignatures")
        fun getAppSignature(application: Application): String? {
            try {
                val signatures: Array<Signature>?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val packageInfo =
                        application.packageManager.getPackageInfo(
                            application.packageName,
                            PackageManager.GET_SIGNING_CERTIFICATES
                        )
                    // From API 28 the signing info decides the source: with several signers
                    // apkContentsSigners is used, otherwise the signing certificate history; in
                    // both cases only the first entry is hashed below.
                    if (packageInfo?.signingInfo != null) {
                        signatures = if (packageInfo.signingInfo.hasMultipleSigners()) {
                            packageInfo.signingInfo.apkContentsSigners
                        } else {
                            packageInfo.signingInfo.signingCertificateHistory
                        }
                    } else {
                        signatures = null
                    }
                } else {
                    signatures =
                        application.packageManager.getPackageInfo(
                            application.packageName,
                            PackageManager.GET_SIGNATURES
                        )?.signatures
                }
                // A null or empty array skips hashing and falls through to return null.
                if (signatures?.isNotEmpty() == true) {
                    val stringBuilder = StringBuilder()
                    val md5 = MessageDigest.getInstance("MD5")
                    md5.reset()
                    md5.update(signatures[0].toByteArray())
                    val digest: ByteArray = md5.digest()
                    val size = digest.size
                    for (i in 0 until size) {
                        // Each byte is masked to 0..255 and padded to two hex digits, e.g. 0x0A
                        // gives "a", which becomes "0a", so the 16-byte MD5 digest always yields
                        // 32 characters.
                        if (Integer.toHexString(digest[i].toInt() and 0xFF).length == 1) {
                            stringBuilder.append("0")
                            stringBuilder.append(
                                Integer.toHexString(
                                    digest[i].toInt() and 0xFF
                                )
                            )
                        } else {
                            stringBuilder.append(
                                Integer.toHexString(
                                    digest[i].toInt() and 0xFF
                                )
                            )
                        }
                    }
                    return stringBuilder.toString().lowercase(Locale.CHINA)
                }
            } catch (e: Throwable) {
                // Any failure, such as a package lookup or digest error, is printed and the method
                // ends in null.
                e.printStackTrace()
            }
            return null
        }

        @JvmStatic
        fun getVersionName(): String? {
            return try {
                val packageManager = NetModule.getApplication().packageManager
                val packageInfo = packageManager.getPackageInfo(
                    NetModule.getApplication().packageName, 0
                )
                // On failure the method returns an empty string, but a successful lookup can still
                // hand back a null versionName.
                packageInfo.versionName
            } catch (e: Exception) {
                ""
            }
        }

        @JvmStatic
        fun getVersionCode(): Int? {
            return try {
                val packageManager = NetModule.getApplication().packageManager
                val packageInfo = packageManager.getPackageInfo(
                    NetModule.getApplication().packageName, 0
                )
                // This reads the int versionCode field; any exception during the lookup turns into
                // 0 rather than null.
                packageInfo.versionCode
            } catch (e: Exception) {
                0
            }
        }
    }
}
