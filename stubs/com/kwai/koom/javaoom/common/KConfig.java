// Stand-in for KOOM's config.
package com.kwai.koom.javaoom.common;

public class KConfig {
    private final String rootDir;

    private KConfig(String rootDir) {
        this.rootDir = rootDir;
    }

    public String getRootDir() {
        return rootDir;
    }

    public static class KConfigBuilder {
        private String rootDir;

        /** The folder that holds heap dumps and reports. */
        public KConfigBuilder rootDir(String rootDir) {
            this.rootDir = rootDir;
            return this;
        }

        public KConfig build() {
            return new KConfig(rootDir);
        }
    }
}
