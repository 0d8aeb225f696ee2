/*
 * Holds crash-recovery settings as public mutable fields on a nested builder, all off or empty by
 * default.
 */
package com.elralix.crashcatch.core;

public class CatchRecoverConfig {
    public static class Builder {
        public boolean catchEnabled = false;
        public String recoverMessage = "";
        public boolean killProcess = false;
        public boolean showDialog = false;
        public Class<?> recoverActivity = null;
    }
}
