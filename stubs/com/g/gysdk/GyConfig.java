// Stand-in for the Getui one-key login SDK's init config.
package com.g.gysdk;

import android.content.Context;

public class GyConfig {
    private final Context context;
    private final GyCallBack callBack;

    private GyConfig(Builder builder) {
        context = builder.context;
        callBack = builder.callBack;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public GyCallBack getCallBack() {
        return callBack;
    }

    public static class Builder {
        private final Context context;
        private GyCallBack callBack;

        Builder(Context context) {
            this.context = context;
        }

        public Builder callBack(GyCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public GyConfig build() {
            return new GyConfig(this);
        }
    }
}
