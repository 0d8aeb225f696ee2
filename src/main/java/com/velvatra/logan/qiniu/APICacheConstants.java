/*
 * Creates one CommonSPService named "apicache" in the static initializer, so every caller shares
 * the same instance through apiCacheSp.
 */
package com.velvatra.logan.qiniu;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.storage.cache.CommonSPService;

/**
 * describe apicache文件保存相关
 */

public class APICacheConstants {
    public static final CommonSPService apiCacheSp;

    static {
        AppMethodBeat.i(28930);
        apiCacheSp = new CommonSPService("apicache");
        AppMethodBeat.o(28930);
    }
}
