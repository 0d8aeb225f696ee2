// Stand-in for the Tencent cloud render SDK's TcrSessionConfig: the observer and idle threshold of a session, made with a builder.
package com.tencent.tcr.sdk.api;

public class TcrSessionConfig {
    final TcrSession.Observer observer;
    final int idleThresholdSeconds;

    private TcrSessionConfig(Builder builder) {
        observer = builder.observer;
        idleThresholdSeconds = builder.idleThresholdSeconds;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private TcrSession.Observer observer;
        private int idleThresholdSeconds;

        public Builder observer(TcrSession.Observer observer) {
            this.observer = observer;
            return this;
        }

        public Builder idleThreshold(int seconds) {
            idleThresholdSeconds = seconds;
            return this;
        }

        public TcrSessionConfig build() {
            return new TcrSessionConfig(this);
        }
    }
}
