/*
 * Answers connectivity questions for the app: which transport is active, how a mobile link ranks
 * by generation, and whether the active network is available or connected. getNetworkTypeName gets
 * the environment context, asks getNetworkClass for a code from 0 to 4 and turns it into a label.
 * getNetworkClass reads the active network through the cached ConnectivityManager and, for mobile
 * links, the cached TelephonyManager. The two managers are static fields shared by all callers and
 * filled on the first successful lookup. The three boolean checks fetch a ConnectivityManager from
 * the context on every call and answer false on any failure.
 */
package com.velvatra.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

public class NetworkInfoHelper {

    /**
     * Filled lazily by getConnectivityManager and kept for the life of the process; stays null
     * until a lookup succeeds.
     */
    public static ConnectivityManager connectivityManager;
    /**
     * Filled lazily by getTelephonyManager in the same way, and read only on the mobile branch of
     * getNetworkClass.
     */
    public static TelephonyManager telephonyManager;

    /**
     * Only the first successful call uses its context; later calls return the stored manager
     * whatever context they pass. If the lookup throws, including for a null context, the field
     * stays null, null is returned and the next call tries again.
     */
    public static ConnectivityManager getConnectivityManager(Context context) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 17861, 3);
        if (patch.isSupported) {
            return (ConnectivityManager) patch.result;
        } else {
            // As in every method here, each return is preceded by AppMethodBeat.o with the number
            // given to AppMethodBeat.i.
            AppMethodBeat.i(41357);
            if (connectivityManager == null) {
                try {
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception e) {

                }
            }
            ConnectivityManager connectivityManager1 = connectivityManager;
            AppMethodBeat.o(41357);
            return connectivityManager1;
        }
    }

    /**
     * Maps the code from getNetworkClass to a label: for example 3 gives "3G", while 0 or any
     * value outside 1 to 4 gives "unknown".
     */
    public static String getNetworkTypeName() {
        PatchResult patch = PatchDispatcher.dispatch(new Object[0], null, true, 17861, 6);
        if (patch.isSupported) {
            return (String) patch.result;
        } else {
            AppMethodBeat.i(41363);
            int networkType = getNetworkClass(EnvironmentService.getInstance().getContext());
            switch (networkType) {
                case 0:
                    AppMethodBeat.o(41363);
                    return "unknown";
                case 1:
                    AppMethodBeat.o(41363);
                    return "wifi";
                case 2:
                    AppMethodBeat.o(41363);
                    return "2G";
                case 3:
                    AppMethodBeat.o(41363);
                    return "3G";
                case 4:
                    AppMethodBeat.o(41363);
                    return "4G";
                default:
                    AppMethodBeat.o(41363);
                    return "unknown";
            }

        }
    }


    /**
     * 网络类型：0 无/未知，1 wifi，2 2G，3 3G，4 4G
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkClass(Context context) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 17861, 5);
        if (patch.isSupported) {
            return (int) patch.result;
        } else {
            AppMethodBeat.i(41361);
            int result;
            // A null manager means no connectivity service could be obtained, which counts as no
            // network.
            ConnectivityManager connectivityManager = getConnectivityManager(context);
            if (connectivityManager == null) {
                AppMethodBeat.o(41361);
                return 0;
            }
            try {
                NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
                // When there is no active network, getActiveNetworkInfo returns null and the
                // result is 0.
                if (netInfo == null) {
                    AppMethodBeat.o(41361);
                    return 0;
                }
                int nType = netInfo.getType();
                // Mobile links are ranked by the radio technology the TelephonyManager reports, so
                // an LTE link gives 4, HSPA gives 3 and EDGE gives 2.
                if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // If getTelephonyManager returns null, this call throws inside the try, and
                    // the catch below turns that into 0.
                    int networkType = getTelephonyManager(context).getNetworkType();

                    switch (networkType) {

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            result = 2;
                            AppMethodBeat.o(41361);
                            return result;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            result = 3;
                            AppMethodBeat.o(41361);
                            return result;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            result = 4;
                            AppMethodBeat.o(41361);
                            return result;

                        // Any radio type not listed above is reported as 0.
                        default:
                            AppMethodBeat.o(41361);
                            return 0;
                    }

                }


                // Only a Wi-Fi link gives 1; any other transport type of the active network gives
                // 0.
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    AppMethodBeat.o(41361);
                    return 1;
                } else {
                    AppMethodBeat.o(41361);
                    return 0;
                }


            } catch (Exception e) {
                // Any exception while reading the network state is printed, and the method falls
                // through to return 0.
                e.printStackTrace();

            }
            AppMethodBeat.o(41361);
            return 0;
        }
    }


    /**
     * 判定网络为可用网络，包括连接且可用
     *
     * @param context 上下文
     * @return true 可用，false 不可用
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkOnline(Context context) {
        // Stricter than the two checks below it: true only when the active network is both
        // available and connected, so a link that is still connecting gives false.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 17861, 0);
        if (patch.isSupported) {
            return (boolean) patch.result;
        } else {
            AppMethodBeat.i(41351);
            if (context == null) {
                AppMethodBeat.o(41351);
                return false;
            }
            try {
                // The manager is looked up from the context on every call instead of from the
                // cached field, so this check does not depend on the context first passed to
                // getConnectivityManager.
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    AppMethodBeat.o(41351);
                    return false;
                }
                boolean z = activeNetInfo.isAvailable() && activeNetInfo.isConnected();
                AppMethodBeat.o(41351);
                return z;
            } catch (Exception e) {
                // Any exception while querying is printed and reported as offline.
                e.printStackTrace();
                AppMethodBeat.o(41351);
                return false;
            }
        }
    }

    /**
     * 网络是否可用，包括已连接或连接中
     *
     * @param context 上下文
     * @return true 可用，false 不可用
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        // Checks only isAvailable, so it can return true for a network that is not yet connected,
        // unlike isNetworkOnline.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 17861, 2);
        if (patch.isSupported) {
            return (boolean) patch.result;
        } else {
            AppMethodBeat.i(41355);
            if (context == null) {
                AppMethodBeat.o(41355);
                return false;
            }
            try {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    AppMethodBeat.o(41355);
                    return false;
                }
                boolean available = activeNetInfo.isAvailable();
                AppMethodBeat.o(41355);
                return available;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(41355);
                return false;
            }
        }
    }

    /**
     * 判定网络是否已连接
     *
     * @param context 上下文
     * @return true 已连接，false 未连接
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        // Checks only isConnected; a null context, no active network or an exception all give
        // false.
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 17861, 1);
        if (patch.isSupported) {
            return (boolean) patch.result;
        } else {
            AppMethodBeat.i(41353);
            if (context == null) {
                AppMethodBeat.o(41353);
                return false;
            }
            try {
                ConnectivityManager manager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
                if (activeNetInfo == null) {
                    AppMethodBeat.o(41353);
                    return false;
                }
                boolean connected = activeNetInfo.isConnected();
                AppMethodBeat.o(41353);
                return connected;
            } catch (Exception e) {
                e.printStackTrace();
                AppMethodBeat.o(41353);
                return false;
            }
        }
    }

    /**
     * Caches the first telephony manager obtained, in the same way getConnectivityManager does; a
     * failed lookup leaves the field null and returns null.
     */
    public static TelephonyManager getTelephonyManager(Context context) {
        PatchResult patch = PatchDispatcher.dispatch(new Object[]{context}, null, true, 17861, 4);
        if (patch.isSupported) {
            return (TelephonyManager) patch.result;
        } else {
            AppMethodBeat.i(41359);
            if (telephonyManager == null) {
                try {
                    telephonyManager = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);

                } catch (Exception e) {
                }
            }
            TelephonyManager telephonyManager1 = telephonyManager;
            AppMethodBeat.o(41359);
            return telephonyManager1;
        }
    }
}
