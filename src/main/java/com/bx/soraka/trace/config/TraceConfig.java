/*
 * Holds the tracing options, currently only whether startup tracing is on; the Builder creates one
 * config up front, its setters change that same object, and build returns it.
 */
package com.bx.soraka.trace.config;

/**
 * 监控的配置类
 *
 */
public class TraceConfig implements IDefaultConfig {

    public boolean startUpEnable;

    public static class Builder {

        public TraceConfig config;

        public Builder() {
            config = new TraceConfig();
        }

        public TraceConfig build() {
            return config;
        }

        /*------------------   start up       ---------------------*/
        public Builder setStartUpEnable(boolean startUpEnable) {
            config.startUpEnable = startUpEnable;
            return this;
        }

        /*------------------   start up       ---------------------*/

    }

}
