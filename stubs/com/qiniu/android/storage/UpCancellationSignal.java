// Stand-in for the Qiniu SDK's cancellation check.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
