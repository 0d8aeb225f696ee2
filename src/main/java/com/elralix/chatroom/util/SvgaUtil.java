/*
 * Parses SVGA animations from a URL, a string name or a local file through one lazily created
 * SVGAParser, and passes results to the caller's ParseCompletion. It also installs a process-wide
 * HTTP response cache for network loads, which is a separate call that does not depend on the
 * parser.
 */
package com.elralix.chatroom.util;

import android.annotation.SuppressLint;
import android.net.http.HttpResponseCache;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.opensource.svgaplayer.SVGAParser;
import com.velvatra.environment.EnvironmentService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

public class SvgaUtil {

    /**
     * Built on the first parse call from the context held by EnvironmentService, then reused by
     * all three parse methods.
     */
    @SuppressLint("StaticFieldLeak")
    private static SVGAParser parser;

    public SvgaUtil() {
        AppMethodBeat.i(9817);
        AppMethodBeat.o(9817);
    }

    public static void parseUrl(URL name, SVGAParser.ParseCompletion completion) {
        AppMethodBeat.i(9814);
        if (parser == null) {
            parser = new SVGAParser(EnvironmentService.getInstance().getContext());
        }
        parser.parse(name, completion);
        AppMethodBeat.o(9814);
    }

    public static void parseFromString(String name, SVGAParser.ParseCompletion completion) {
        AppMethodBeat.i(9815);
        if (parser == null) {
            parser = new SVGAParser(EnvironmentService.getInstance().getContext());
        }
        parser.parse(name, completion);
        AppMethodBeat.o(9815);
    }

    /**
     * The try block covers parser creation as well. If the file cannot be opened, the exception is
     * printed and swallowed, and decodeFromInputStream is never reached, so completion is not
     * called from here.
     */
    public static void parseFile(File file, SVGAParser.ParseCompletion completion) {
        AppMethodBeat.i(9816);
        try {
            if (parser == null) {
                parser = new SVGAParser(EnvironmentService.getInstance().getContext());
            }
            parser.decodeFromInputStream(new FileInputStream(file), file.getName(), completion, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9816);
    }


    public static void installHttpCache() {
        AppMethodBeat.i(9817);
        File cacheDirectory = new File(EnvironmentService.getInstance().getContext().getExternalCacheDir(), "svgaCache");
        try {
            // The size limit is 1024 × 1024 × 256 bytes, which is 256 MiB, kept in an svgaCache
            // folder under the external cache directory. An IOException is only printed and leaves
            // no cache installed.
            HttpResponseCache.install(cacheDirectory, 1024 * 1024 * 256);
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9817);
    }

}
