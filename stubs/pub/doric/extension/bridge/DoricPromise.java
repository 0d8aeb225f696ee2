// Stand-in for the Doric promise handed to a native method: keeps the first resolve or reject (there is no JS side to receive it).
package pub.doric.extension.bridge;

import com.github.pengfeizhou.jscore.JavaValue;

import pub.doric.DoricContext;

public class DoricPromise {
    private final DoricContext context;
    private final String callbackId;
    private volatile boolean settled;
    private volatile boolean resolved;
    private volatile JavaValue[] values;

    public DoricPromise(DoricContext context, String callbackId) {
        this.context = context;
        this.callbackId = callbackId;
    }

    public void resolve(JavaValue... args) {
        settle(true, args);
    }

    public void reject(JavaValue... args) {
        settle(false, args);
    }

    private synchronized void settle(boolean ok, JavaValue[] args) {
        if (settled) {
            return;
        }
        settled = true;
        resolved = ok;
        values = args != null ? args : new JavaValue[0];
    }

    public boolean isSettled() {
        return settled;
    }

    public boolean isResolved() {
        return settled && resolved;
    }

    public JavaValue[] getValues() {
        return values;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
