package com.velvatra.doric.common.utils;

/**
 * Loads a native library once and remembers it; the JSC library for the Doric driver is the one
 * asked about.
 */
public class SOLibraryLoaderV2 {
    private static final String JSC_LIBRARY = "jsc4a";
    private static final java.util.Set<String> loaded = new java.util.HashSet<>();

    public static synchronized boolean isJscLibraryLoaded() {
        return loaded.contains(JSC_LIBRARY);
    }

    /**
     * Loads lib{name}.so; version names the build of the library the caller expects.
     */
    public static synchronized void loadSOLibraryV2(String name, int version) {
        if (loaded.contains(name)) {
            return;
        }
        try {
            System.loadLibrary(name);
        } catch (UnsatisfiedLinkError e) {
            throw new IllegalStateException("cannot load " + name + " v" + version, e);
        }
        loaded.add(name);
    }
}
