package com.velvatra.android.h5ext.compat

/**
 * What the crash report attaches about the H5 container: the WebView data directory suffix in use.
 */
class H5CrashAttachInfo {

    private var suffix: String = ""

    fun updateSuffix(suffix: String) {
        this.suffix = suffix
    }

    override fun toString(): String {
        return "H5CrashAttachInfo(suffix=$suffix)"
    }
}
