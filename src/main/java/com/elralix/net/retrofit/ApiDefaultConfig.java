package com.elralix.net.retrofit;

import java.nio.charset.Charset;

/**
 * Defaults of the Retrofit layer: body charset and which signing interceptor a client gets.
 */
public class ApiDefaultConfig {

    public static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");

    /**
     * Every client signs with UnifiedInterceptor.
     */
    public static final int USE_UNIFIED = 0;

    /**
     * A client uses the interceptor class named by the caller when one is given.
     */
    public static final int USE_INPUT = 1;

    private static int useUnified = USE_UNIFIED;

    public static int getUseUnified() {
        return useUnified;
    }
}
