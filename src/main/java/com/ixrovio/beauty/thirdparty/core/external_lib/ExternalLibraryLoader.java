/*
 * Holds a static log tag and a library-name list that starts empty; the static initializer sets
 * both.
 */
package com.ixrovio.beauty.thirdparty.core.external_lib;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * 第三方动态链接库加载器.
 */
public class ExternalLibraryLoader {

    public static String tag;

    public static ArrayList<String> libraryNames;

    static {
        AppMethodBeat.i(11147);
        tag = "ExternalLibraryLoader";
        libraryNames = new ArrayList<>();
        AppMethodBeat.o(11147);
    }

}
