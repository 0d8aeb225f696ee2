/*
 * Holds one shared package-name string, read once from the project config service when the class
 * first initializes, and writable afterwards.
 */
package com.ixrovio.baselive.constant;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.project.config.ProjectConfigServiceImpl;

public class LiveConfig {
    public static String appPackageName;

    static {
        AppMethodBeat.i(23259);
        appPackageName = ProjectConfigServiceImpl.INSTANCE.getStringSetting2("com.mivomex.xiaoyuzhou");
        AppMethodBeat.o(23259);
    }
}
