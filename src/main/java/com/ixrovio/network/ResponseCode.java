/*
 * ApiSubscriber sends these four codes to the registered login callbacks.
 */
package com.ixrovio.network;

public class ResponseCode {


    public static boolean isLoginCode(int code) {
        return code == 9001 || code == 9004 || code == 9006 || code == 41001;
    }

}
