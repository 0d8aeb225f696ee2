/*
 * Caches IMEI, MEID and subscriber ID values from TelephonyManager behind the consent flag in
 * PrivacyGlobalConfig. Each value has its own cache field and read-attempted flag, and the IMEI
 * getter with a slot argument keeps one pair for slot 0 and one for all other slots. On API levels
 * below 29 a platform read is attempted once for each value. At 29 and above the getters return an
 * empty string without setting the flag, so they check again on every call. A read that throws
 * stores an empty string and is still marked attempted, so it is never retried.
 */
package com.velvatra.karma.support.privacy;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * imei 隐私合规接口
 */
public class PrivacyImeiUtil {
    /**
     * The per-slot IMEI caches start empty, while mImei, mMeid and mSubscriberId start null.
     */
    private static volatile String mFirstImei = "";
    private static volatile boolean mHaveReadFirstImei = false;
    private static volatile boolean mHaveReadImei = false;
    private static volatile boolean mHaveReadMeid = false;
    private static volatile boolean mHaveReadSubscriberId = false;
    private static volatile boolean mHaveSecondImei = false;
    /**
     * Because this starts null, getImei returns null rather than empty until consent is given and
     * a read is attempted. mMeid and mSubscriberId behave the same way.
     */
    private static volatile String mImei;
    private static volatile String mMeid;
    private static volatile String mSecondImei = "";
    private static volatile String mSubscriberId;

    public static String getImei(TelephonyManager manager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{manager}, null, true, 18183, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(16169);
        // Without consent this returns whatever is cached, possibly a value read before consent
        // was withdrawn. The slot overload returns an empty string in that case.
        if (!TextUtils.isEmpty(mImei) || mHaveReadImei || !PrivacyGlobalConfig.alreadyAgreePrivacy()) {
            String imei = mImei;
            AppMethodBeat.o(16169);
            return imei;
        } else if (Build.VERSION.SDK_INT >= 29) {
            AppMethodBeat.o(16169);
            return "";
        } else {
            try {
                mImei = manager.getImei();
            } catch (Throwable e) {
                mImei = "";
            } finally {
                mHaveReadImei = true;
            }
            String imei = mImei;
            AppMethodBeat.o(16169);
            return imei;
        }
    }

    public static String getImei(TelephonyManager manager, int simId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{manager, new Integer(simId)}, null, true, 18183, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(16166);
        if (!PrivacyGlobalConfig.alreadyAgreePrivacy()) {
            AppMethodBeat.o(16166);
            return "";
        } else if (simId == 0 ? TextUtils.isEmpty(mFirstImei) && !mHaveReadFirstImei : TextUtils.isEmpty(mSecondImei) && !mHaveSecondImei) {
            if (Build.VERSION.SDK_INT >= 29) {
                AppMethodBeat.o(16166);
                return "";
            }
            try {
                if (simId == 0) {
                    // Slot 0 reads index 0. Every non-zero simId reads index 1, so simId 1 and
                    // simId 2 both return the second-slot IMEI.
                    mFirstImei = manager.getImei(0);
                } else {
                    mSecondImei = manager.getImei(1);
                }
            } catch (Throwable e) {
                if (simId == 0) {
                    mFirstImei = "";
                } else {
                    mSecondImei = "";
                }
            } finally {
                // Set in finally, so the slot is marked attempted whether the read succeeded or
                // threw.
                if (simId == 0) {
                    mHaveReadFirstImei = true;
                } else {
                    mHaveSecondImei = true;
                }
            }
            if (simId == 0) {
                String firstImei = mFirstImei;
                AppMethodBeat.o(16166);
                return firstImei;
            }
            String secondImei = mSecondImei;
            AppMethodBeat.o(16166);
            return secondImei;
        } else if (simId == 0) {
            String firstImei = mFirstImei;
            AppMethodBeat.o(16166);
            return firstImei;
        } else {
            String secondImei = mSecondImei;
            AppMethodBeat.o(16166);
            return secondImei;
        }
    }

    /**
     * Follows the same consent, API-level and once-only rules as the single-argument getImei,
     * using its own MEID cache and flag.
     */
    public static String getMeid(TelephonyManager manager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{manager}, null, true, 18183, 2);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(16171);
        if (!TextUtils.isEmpty(mMeid) || mHaveReadMeid || !PrivacyGlobalConfig.alreadyAgreePrivacy()) {
            String meid = mMeid;
            AppMethodBeat.o(16171);
            return meid;
        } else if (Build.VERSION.SDK_INT >= 29) {
            AppMethodBeat.o(16171);
            return "";
        } else {
            try {
                mMeid = manager.getMeid();
            } catch (Throwable e) {
                mMeid = "";
            } finally {
                mHaveReadMeid = true;
            }
            String meid = mMeid;
            AppMethodBeat.o(16171);
            return meid;
        }
    }

    /**
     * Same pattern again for the subscriber ID. Before any consented read it returns null, because
     * mSubscriberId starts null.
     */
    public static String getSubscriberId(TelephonyManager manager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{manager}, null, true, 18183, 3);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(16175);
        if (!TextUtils.isEmpty(mSubscriberId) || mHaveReadSubscriberId || !PrivacyGlobalConfig.alreadyAgreePrivacy()) {
            String subscriberId = mSubscriberId;
            AppMethodBeat.o(16175);
            return subscriberId;
        } else if (Build.VERSION.SDK_INT >= 29) {
            AppMethodBeat.o(16175);
            return "";
        } else {
            try {
                mSubscriberId = manager.getSubscriberId();
            } catch (Throwable e) {
                mSubscriberId = "";
            } finally {
                mHaveReadSubscriberId = true;
            }
            String subscriberId = mSubscriberId;
            AppMethodBeat.o(16175);
            return subscriberId;
        }
    }
}
