/*
 * An RxJava subscriber for API calls that turns each outcome into user feedback. onStart shows an
 * optional loading dialog, and onNext, onComplete and onError dismiss it. onError sorts the
 * throwable. For an ApiException, the code chooses among onSuccess with null, a consumption-limit
 * display, a popup built from the exception's ext map, login callbacks, a follow-limit dialog, a
 * plain alert and a toast. Parse and network exceptions map to fixed toast texts. Subclasses
 * override onSuccess, onErrorExtra and showApiError, and toastEnabled and popupEnabled gate the
 * feedback. Each method first offers its call to PatchDispatcher and skips its body when that
 * reports isSupported.
 */
package com.ixrovio.network;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ParseException;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;
import com.mivomex.common.dialog.EnterLoadingDialog;
import com.mivomex.common.toastview.SnackBarUtil;
import com.mivomex.common.util.FollowLimitManager;
import com.mivomex.common.util.MatrixPackageUtils;
import com.mivomex.common.util.NetworkUtils;
import com.mivomex.common.util.SpanUtils;
import com.elralix.net.exception.ApiException;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.ConvertUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

@Deprecated
public class ApiSubscriber<T> extends DisposableSubscriber<T> {

    /**
     * When false, showToast does nothing, which silences every toast from onError, including
     * network messages; dialogs still appear.
     */
    public boolean toastEnabled = true;
    /**
     * Gates only the branch driven by the ext map; when false and ext is non-empty, onError shows
     * nothing for the ApiException.
     */
    public boolean popupEnabled = true;
    /**
     * Optional; it must be set before subscription because onStart reads it. It may be dismissed
     * more than once, from onNext and then from onComplete or onError.
     */
    public EnterLoadingDialog loadingDialog;
    /**
     * Read only in onStart, where it is passed to loadingDialog.show.
     */
    public FragmentManager fragmentManager;


    public ApiSubscriber() {
        super();
    }

    public ApiSubscriber(boolean toastEnabled) {
        super();
        this.toastEnabled = toastEnabled;
    }

    /**
     * 是否需要toast
     *
     * @param errorCode 错误码
     * @return true: 需要
     */
    public final boolean isToastableCode(String errorCode) {
        // If the dispatcher handles the call, its result must be a Boolean.
        PatchResult result = PatchDispatcher.dispatch(new Object[]{errorCode}, this, false, 13715, 4);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            AppMethodBeat.i(3568);
            int codeInt = ConvertUtils.parseInt(errorCode);
            boolean isToastable = true;
            // 8500 is matched as exact text, while 9003 and 8020 are matched on the parsed number;
            // for example, "8020" gives false and "1234" gives true.
            if (TextUtils.equals(errorCode, "8500") || codeInt == 9003) {
                isToastable = false;
            }

            if (codeInt == 8020) {
                isToastable = false;
            }

            AppMethodBeat.o(3568);
            return isToastable;
        }
    }

    /**
     * Does nothing by default. It is also called with null for code 8000, so overrides must accept
     * null data.
     */
    public void onSuccess(T data) {
    }

    /**
     * Goes through showToast, so toastEnabled still applies; subclasses override this to change
     * how API errors appear.
     */
    public void showApiError(ApiException e) {
        if (!PatchDispatcher.dispatch(new Object[]{e}, this, false, 13715, 5).isSupported) {
            AppMethodBeat.i(3572);
            String message = e.getMessage();
            showToast(message);
            AppMethodBeat.o(3572);
        }
    }

    public final void showToast(String message) {
        if (!PatchDispatcher.dispatch(new Object[]{message}, this, false, 13715, 6).isSupported) {
            AppMethodBeat.i(3573);
            if (this.toastEnabled) {
                SnackBarUtil.showToast(message);
            }

            AppMethodBeat.o(3573);
        }
    }

    /**
     * Hook run at the end of onError on every path except code 8000 and the consumption-limit
     * branch; anything it throws is caught and printed.
     */
    public void onErrorExtra(Throwable e) {
    }

    /**
     * Shows the follow-limit dialog regardless of toastEnabled.
     */
    public final void showFollowLimit(String message) {
        if (!PatchDispatcher.dispatch(new Object[]{message}, this, false, 13715, 7).isSupported) {
            AppMethodBeat.i(3575);
            FollowLimitManager.INSTANCE.showFollowLimitDialog(message);
            AppMethodBeat.o(3575);
        }
    }

    /**
     * Button handler: builds an ARouter route from url unless it is empty; dialog and which are
     * not used.
     */
    public static void navigateToUrl(String url, DialogInterface dialog, int which) {
        if (!PatchDispatcher.dispatch(new Object[]{url, dialog, new Integer(which)}, (Object) null, true, 13715, 8).isSupported) {
            AppMethodBeat.i(3576);
            if (!TextUtils.isEmpty(url)) {
                ARouter.getInstance().build(url).navigation();
            }

            AppMethodBeat.o(3576);
        }
    }

    /**
     * Reads popupRightBtnUrl from ext when the button is clicked; if that entry is missing or
     * empty, nothing is routed.
     */
    public static void navigateToPopupRightUrl(Map ext, DialogInterface dialog, int which) {
        if (!PatchDispatcher.dispatch(new Object[]{ext, dialog, new Integer(which)}, (Object) null, true, 13715, 9).isSupported) {
            AppMethodBeat.i(3578);
            if (!TextUtils.isEmpty((CharSequence) ext.get("popupRightBtnUrl"))) {
                ARouter.getInstance().build((String) ext.get("popupRightBtnUrl")).navigation();
            }

            AppMethodBeat.o(3578);
        }
    }

    public static void navigateToPopupLeftUrl(Map ext, DialogInterface dialog, int which) {
        if (!PatchDispatcher.dispatch(new Object[]{ext, dialog, new Integer(which)}, (Object) null, true, 13715, 10).isSupported) {
            AppMethodBeat.i(3579);
            if (!TextUtils.isEmpty((CharSequence) ext.get("popupLeftBtnUrl"))) {
                ARouter.getInstance().build((String) ext.get("popupLeftBtnUrl")).navigation();
            }

            AppMethodBeat.o(3579);
        }
    }

    /**
     * Dismisses the dialog if it is still set; onError and onNext also dismiss it, so this can
     * repeat a dismissal.
     */
    public void onComplete() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 13715, 1).isSupported) {
            AppMethodBeat.i(3560);
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }

            AppMethodBeat.o(3560);
        }
    }

    public void onError(Throwable e) {
        if (!PatchDispatcher.dispatch(new Object[]{e}, this, false, 13715, 3).isSupported) {
            AppMethodBeat.i(3566);
            String message;
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                // message first holds the code string; later branches reuse it for button labels
                // and display text.
                message = apiException.getCode();
                int codeInt = ConvertUtils.parseInt(message);
                // Code 8000 is delivered to onSuccess with null data. The loading dialog is
                // dismissed and returning here skips onErrorExtra.
                if (codeInt == 8000) {
                    this.onSuccess(null);
                    if (this.loadingDialog != null) {
                        this.loadingDialog.dismiss();
                    }
                    AppMethodBeat.o(3566);
                    return;
                }

                // Code 9011 gets the consumption-limit handling unless this is a matrix package.
                // That branch dismisses the loading dialog and returns before onErrorExtra.
                if (codeInt != 9011 || MatrixPackageUtils.Companion.hasCachedPackageName()) {
                    // A non-empty ext map takes precedence: the login, 8300, 8002 and toast
                    // handling below runs only when ext is null or empty.
                    Map ext = apiException.ext;
                    if (ext != null && ext.size() > 0) {
                        if (this.popupEnabled) {
                            // popupTip must equal the string "true"; any other value falls back to
                            // showApiError.
                            if ("true".equals(ext.get("popupTip"))) {
                                message = (String) ext.get("popupLeftBtnMsg");
                                String rightBtnMsg = (String) ext.get("popupRightBtnMsg");
                                // When popupMsg is empty, this branch shows nothing at all,
                                // neither a dialog nor a toast.
                                if (!TextUtils.isEmpty((CharSequence) ext.get("popupMsg"))) {
                                    // With both labels present, the left label becomes the
                                    // negative button and the right label the positive button,
                                    // each routing to its own url.
                                    if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(rightBtnMsg)) {
                                        (new LuxAlertDialog.Builder(AppLifecycleManager.getInstance().getTopActivity()))
                                                .setMessage((CharSequence) ext.get("popupMsg"))
                                                .setNegativeButton(message, (dialog, which) -> {
                                                    navigateToPopupLeftUrl(ext, dialog, which);
                                                })
                                                .setPositiveButton(rightBtnMsg, (dialog, which) -> {
                                                    navigateToPopupRightUrl(ext, dialog, which);
                                                }).show();
                                    } else if (!TextUtils.isEmpty(message) || !TextUtils.isEmpty(rightBtnMsg)) {
                                        // For example, if only popupRightBtnMsg is set, the single
                                        // positive button takes that label and routes to
                                        // popupRightBtnUrl.
                                        String buttonMsg = !TextUtils.isEmpty(message) ? message : rightBtnMsg;
                                        String buttonUrl = !TextUtils.isEmpty(message) ? (String) ext.get("popupLeftBtnUrl") : (String) ext.get("popupRightBtnUrl");
                                        (new LuxAlertDialog.Builder(AppLifecycleManager.getInstance().getTopActivity())).
                                                setMessage((CharSequence) ext.get("popupMsg"))
                                                .setPositiveButton(buttonMsg, (dialog, which) -> {
                                                    navigateToUrl(buttonUrl, dialog, which);
                                                })
                                                .show();
                                    } else {
                                        this.showApiError(apiException);
                                    }
                                }
                            } else {
                                this.showApiError(apiException);
                            }
                        }
                    } else {
                        String errorMsg;
                        Iterator iterator;
                        if (ResponseCode.isLoginCode(codeInt)) {
                            // Each registered callback receives a LoginEvent with code 1 and the
                            // exception message; no toast is shown for login codes.
                            iterator = ServerStatusManger.callbacks.iterator();

                            while (iterator.hasNext()) {
                                ServerStatusCallback callback = (ServerStatusCallback) iterator.next();
                                errorMsg = e.getMessage();
                                callback.onLoginEvent(new LoginEvent(1, errorMsg));
                            }
                        } else if (codeInt == 8300) {
                            errorMsg = e.getMessage();
                            // Shown through showFollowLimit, so it ignores toastEnabled.
                            this.showFollowLimit(errorMsg);
                        } else if (codeInt == 8002) {
                            message = apiException.getMessage();
                            // The message is wrapped in black-foreground text and shown in a plain
                            // alert over the top activity, with a single button that has no
                            // action.
                            SpannableStringBuilder textSpan = (new SpanUtils()).append(message).setForegroundColor(Color.BLACK).create();
                            (new AlertDialog.Builder(AppLifecycleManager.getInstance().getTopActivity())).setMessage(textSpan).setPositiveButton("知道了", null).show();
                        } else if (this.isToastableCode(message)) {
                            this.showApiError(apiException);
                        }
                    }
                } else {
                    message = apiException.getMessage();
                    LimitConsumptionManagerKt.showLimitingConsumptionFromMap(apiException.ext, message, AppLifecycleManager.getInstance().getTopActivity(), "");
                    if (this.loadingDialog != null) {
                        this.loadingDialog.dismiss();
                    }
                    AppMethodBeat.o(3566);
                    return;
                }
            } else if (!(e instanceof JsonParseException) && !(e instanceof JSONException) && !(e instanceof ParseException)) {
                if (e instanceof UnknownHostException) {
                    this.showToast("服务器连接失败");
                } else if (e instanceof SocketTimeoutException) {
                    this.showToast("网络连接超时,请重试");
                } else if (e instanceof ConnectException) {
                    // A ConnectException gets one of two texts, chosen by whether the device
                    // reports a network connection right now.
                    if (NetworkUtils.isNetworkConnected()) {
                        this.showToast("服务器连接失败");
                    } else {
                        this.showToast("网络已断开，请检查网络连接");
                    }
                } else if (!(e instanceof MalformedJsonException) || EnvironmentService.getInstance().isTestEnvironment()) {
                    message = e.getMessage();
                    this.showToast(message);
                }
            } else {
                this.showToast("数据解析出错啦，请稍后再试");
            }

            // Every branch reaches this point except the two early returns above.
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }

            // The try block keeps a failing onErrorExtra override from escaping onError.
            try {
                this.onErrorExtra(e);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            AppMethodBeat.o(3566);
        }
    }

    public void onNext(T t) {
        if (!PatchDispatcher.dispatch(new Object[]{t}, this, false, 13715, 2).isSupported) {
            AppMethodBeat.i(3562);
            // onSuccess runs before the dismissal, and each item dismisses again, so a stream with
            // several items repeats it.
            this.onSuccess(t);
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }

            AppMethodBeat.o(3562);
        }
    }

    public void onStart() {
        if (!PatchDispatcher.dispatch(new Object[0], this, false, 13715, 0).isSupported) {
            AppMethodBeat.i(3558);
            // DisposableSubscriber.onStart makes the unbounded request, so without this call no
            // items would be delivered.
            super.onStart();
            if (this.loadingDialog != null) {
                this.loadingDialog.show(this.fragmentManager);
            }

            AppMethodBeat.o(3558);
        }
    }
}
