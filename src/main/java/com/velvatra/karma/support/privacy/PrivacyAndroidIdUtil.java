/*
 * Wraps Settings string lookups so that the android_id key is read from the platform only after
 * PrivacyGlobalConfig reports consent, with the result cached in shared volatile fields. Both
 * getters share one cache and one read-attempted flag. Whichever getter runs first with consent
 * fills the value returned by both, taken from Settings.System or Settings.Secure respectively.
 * Any other key goes straight to the platform with no consent check and no caching.
 */
package com.velvatra.karma.support.privacy;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * android id 隐私合规接口
 */
public class PrivacyAndroidIdUtil {
    /**
     * Starts empty and is set back to empty when the platform read throws. It can also hold null
     * if the platform returns null.
     */
    private static volatile String mAndroid = "";
    /**
     * Set in finally, so after one attempt, even a failed or empty one, later calls return the
     * cache and never read again.
     */
    private static volatile boolean mHaveReadAndroidId = false;

    public static String getAndroidIdFromSystem(ContentResolver resolver, String id) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{resolver, id}, null, true, 18180, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(16139);
        if ("android_id".equals(id)) {
            // Before consent this returns the cached value, initially empty, without a platform
            // read. The read happens on the first call made after setAgreePrivacy(true).
            if (TextUtils.isEmpty(mAndroid) && !mHaveReadAndroidId && PrivacyGlobalConfig.alreadyAgreePrivacy()) {
                try {
                    mAndroid = Settings.System.getString(resolver, id);
                } catch (Throwable e) {
                    mAndroid = "";
                } finally {
                    mHaveReadAndroidId = true;
                }
                String androidId = mAndroid;
                AppMethodBeat.o(16139);
                return androidId;
            }
            String cachedAndroidId = mAndroid;
            AppMethodBeat.o(16139);
            return cachedAndroidId;
        }
        // Keys other than android_id skip the consent check and the cache on every call.
        String string = Settings.System.getString(resolver, id);
        AppMethodBeat.o(16139);
        return string;
    }

    public static String getAndroidIdFromSecure(ContentResolver resolver, String id) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{resolver, id}, null, true, 18180, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(16142);
        if ("android_id".equals(id)) {
            if (TextUtils.isEmpty(mAndroid) && !mHaveReadAndroidId && PrivacyGlobalConfig.alreadyAgreePrivacy()) {
                try {
                    // Writes the same cache the System-based getter uses, so
                    // getAndroidIdFromSystem then returns this Secure value too.
                    mAndroid = Settings.Secure.getString(resolver, id);
                } catch (Throwable e) {
                    mAndroid = "";
                } finally {
                    mHaveReadAndroidId = true;
                }
                String androidId = mAndroid;
                AppMethodBeat.o(16142);
                return androidId;
            }
            String cachedAndroidId = mAndroid;
            AppMethodBeat.o(16142);
            return cachedAndroidId;
        }
        String string = Settings.Secure.getString(resolver, id);
        AppMethodBeat.o(16142);
        return string;
    }
}
