/*
 * Base RxJava subscriber for chat room API calls. onNext passes data through handleData to
 * onSuccess. onError sorts the failure, may show a short toast, then passes it through handleError
 * to onFailure. Subclasses override onSuccess and onFailure, or override handleData and
 * handleError to bypass them. An ApiException with code "8000" goes down the success path with
 * null data, codes in the per-instance silent list skip the toast, and the showToast flag set at
 * construction gates every toast.
 */
package com.elralix.chatroom.net;

import android.net.ParseException;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.JsonParseException;
import com.elralix.chatroom.error.CRStateException;
import com.elralix.chatroom.error.ErrorReportUtil;
import com.elralix.chatroom.util.ToastUtil;
import com.elralix.net.exception.ApiException;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.NetworkUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ApiSubscriber<T> extends DisposableSubscriber<T> {
    private boolean showToast = true;
    /**
     * Filled by initSilentCodes in both constructors and compared by string equality in onError.
     */
    private final List<String> silentCodes;

    public ApiSubscriber() {
        AppMethodBeat.i(9502);
        this.silentCodes = new ArrayList<>();
        this.initSilentCodes();
        AppMethodBeat.o(9502);
    }

    public ApiSubscriber(boolean showToast) {
        AppMethodBeat.i(9503);
        this.silentCodes = new ArrayList<>();
        this.showToast = showToast;
        this.initSilentCodes();
        AppMethodBeat.o(9503);
    }

    // Error codes that are passed to handleError without showing a toast
    private void initSilentCodes() {
        AppMethodBeat.i(9502);
        this.silentCodes.add("8041");
        this.silentCodes.add("8021");
        this.silentCodes.add("8055");
        this.silentCodes.add("8110");
        this.silentCodes.add("9011");
        AppMethodBeat.o(9502);
    }

    /**
     * Hook for non-silent ApiException codes; returning true means their message is toasted unless
     * a subclass overrides this.
     */
    protected boolean shouldShowError(String errorCode) {
        return true;
    }

    @Override
    public void onStart() {
        AppMethodBeat.i(9502);
        // DisposableSubscriber's onStart requests an unbounded amount from upstream, so an
        // override that skips super would leave the Flowable with no demand.
        super.onStart();
        AppMethodBeat.o(9502);
    }

    @Override
    public void onComplete() {
        AppMethodBeat.i(9502);
        AppMethodBeat.o(9502);
    }

    @Override
    public void onNext(T data) {
        AppMethodBeat.i(9504);
        this.handleData(data);
        AppMethodBeat.o(9504);
    }

    @Override
    public void onError(Throwable e) {
        AppMethodBeat.i(9505);
        e.printStackTrace();
        if (e instanceof ApiException) {
            String code = ((ApiException) e).getCode();
            // Code "8000" counts as success with no body: handleData(null) runs, no toast is shown
            // and handleError is never reached, so onSuccess implementations must accept null.
            if (TextUtils.equals(code, "8000")) {
                this.handleData(null);
                AppMethodBeat.o(9505);
                return;
            } else if (this.silentCodes.contains(code)) {
                // Silent codes still reach handleError; the catch keeps an exception thrown by a
                // subclass callback from escaping onError.
                try {
                    this.handleError(e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                AppMethodBeat.o(9505);
                return;
            } else if (this.shouldShowError(code)) {
                this.showToast(e.getMessage());
            }
        } else if (!(e instanceof JsonParseException) && !(e instanceof JSONException) && !(e instanceof ParseException)) {
            if (e instanceof UnknownHostException) {
                this.showToast("服务器连接失败");
            } else if (e instanceof SocketTimeoutException) {
                this.showToast("网络连接超时,请重试");
            } else if (e instanceof ConnectException) {
                // A refused connection is split by current connectivity: connected gives the
                // server-failure toast, disconnected gives the check-your-network toast.
                if (NetworkUtils.isConnected(EnvironmentService.getInstance().getContext())) {
                    this.showToast("服务器连接失败");
                } else {
                    this.showToast("网络已断开，请检查网络连接");
                }
            } else if (e instanceof CRStateException) {
                // CRStateException is reported instead of toasted, yet still reaches handleError
                // below.
                ErrorReportUtil.reportException((CRStateException) e);
            } else {
                this.showToast("服务器出错啦，请稍后再试");
            }
        } else {
            this.showToast("数据解析出错啦，请稍后再试");
        }

        try {
            this.handleError(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        AppMethodBeat.o(9505);
    }

    protected void handleData(T data) {
        AppMethodBeat.i(9504);
        onSuccess(data);
        AppMethodBeat.o(9504);
    }

    protected void handleError(Throwable e) {
        AppMethodBeat.i(9505);
        onFailure(e);
        AppMethodBeat.o(9505);
    }

    // The callback names the subclasses override: handleData and handleError hand on to them.
    protected void onSuccess(T data) {
    }

    protected void onFailure(Throwable e) {
    }

    private void showToast(String message) {
        AppMethodBeat.i(9506);
        // Skips when the subscriber was built with showToast false or the message is null or
        // empty, as for an ApiException without a message.
        if (this.showToast && !TextUtils.isEmpty(message)) {
            ToastUtil.showShortAsync(message);
        }

        AppMethodBeat.o(9506);
    }
}
