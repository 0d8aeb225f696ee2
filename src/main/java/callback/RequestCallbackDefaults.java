package callback;

import com.velvatra.imservice.sdk.RequestCallback;

/**
 * Default behaviour of {@link RequestCallback#notifyResult(int, Object)}: extra notifications
 * (such as 99 for a removed session or 101 for a login already in progress) are for callbacks
 * that override notifyResult, so the default leaves the callback untouched.
 */
public final class RequestCallbackDefaults {

    private RequestCallbackDefaults() {
    }

    public static <T> void notifyResult(RequestCallback<T> callback, int code, Object result) {
    }
}
