/*
 * Decides whether the running package is signed by a certificate whose SHA-1 fingerprint matches a
 * given colon-separated string. signatures reads the certificates from PackageManager using
 * whichever API the SDK level allows. sha1 turns each certificate into upper-case hex pairs joined
 * by colons. isSignatureValid compares each fingerprint ignoring case and returns true at the
 * first match. verifySignature is only an alias.
 */
package com.velvatra.util.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import java.security.MessageDigest;

/**
 * Checks that the app is signed with the expected certificate, given as its SHA-1 fingerprint
 * ("AA:BB:..."). Any failure to read the signature counts as invalid.
 */
public class YppSignatureUtil {

    public static boolean isSignatureValid(Context context, String expectedSha1) {
        if (context == null || expectedSha1 == null) {
            return false;
        }
        try {
            for (Signature signature : signatures(context)) {
                // equalsIgnoreCase lets a lower-case fingerprint match, but the expected string
                // must still contain the colons that sha1 puts between the byte pairs.
                if (expectedSha1.equalsIgnoreCase(sha1(signature.toByteArray()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public static boolean verifySignature(Context context, String expectedSha1) {
        return isSignatureValid(context, expectedSha1);
    }

    @SuppressWarnings("deprecation")
    private static Signature[] signatures(Context context) throws PackageManager.NameNotFoundException {
        PackageManager manager = context.getPackageManager();
        // On SDK 28 and later the certificates come from signingInfo. Older releases fall back to
        // GET_SIGNATURES, which is what the suppression above covers.
        if (Build.VERSION.SDK_INT >= 28) {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            if (info.signingInfo == null) {
                return new Signature[0];
            }
            // With several signers, the APK's current signers are checked. With one signer, its
            // whole rotation history is checked, so an earlier certificate in that history also
            // matches.
            return info.signingInfo.hasMultipleSigners() ? info.signingInfo.getApkContentsSigners()
                    : info.signingInfo.getSigningCertificateHistory();
        }
        PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        // A missing array becomes empty, so the loop in isSignatureValid runs zero times and the
        // answer is false.
        return info.signatures == null ? new Signature[0] : info.signatures;
    }

    private static String sha1(byte[] certificate) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(certificate);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digest.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // %02X pads each byte to two upper-case digits and prints a negative byte unsigned, so
            // -1 becomes FF.
            sb.append(String.format("%02X", digest[i]));
        }
        return sb.toString();
    }
}
