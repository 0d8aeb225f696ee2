/*
 * Holds one process-wide base URL, empty until setBaseUrl assigns it.
 */
package com.ixrovio.network;

public class NetWorkStore {
    public static String baseUrl = "";

    public static void setBaseUrl(String baseUrl) {
        NetWorkStore.baseUrl = baseUrl;
    }

}
