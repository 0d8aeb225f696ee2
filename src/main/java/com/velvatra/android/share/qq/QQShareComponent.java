/*
 * Shares content to QQ friends through the Tencent SDK and relays the outcome to a
 * QQShareCallBack. performShareAction validates the ShareModel, obtains a Tencent instance and
 * branches on qqType to a web-page share or an image share; an image comes from a local path or is
 * downloaded first. All SDK calls reuse one lazily built IUiListener, which onResult also hands
 * back to the SDK. The component observes the activity lifecycle, so on destroy it releases the
 * SDK, drops the callback and cancels pending downloads.
 */
package com.velvatra.android.share.qq;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.share.share.callback.QQShareCallBack;
import com.velvatra.share.share.common.ShareComponent;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.strategy.IShareStrategy;
import com.velvatra.share.share.utils.TaskUtils;
import com.velvatra.share.share.utils.Utils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The name given here matches the channel string passed to every onFailed call below.
 */
@ShareComponent(name = "qqFriends")
public class QQShareComponent implements IShareStrategy, LifecycleObserver {
    /**
     * Set on each performShareAction; it stays null if the share stopped before
     * QQUtils.getTencent, which onDestroy and the web-page path check for.
     */
    private Tencent tencent;
    /**
     * Created once by obtainCallback and reused for every share and for onResult; it reads the
     * callback field at event time.
     */
    private IUiListener uiListener;
    private QQShareCallBack callback;
    /**
     * Holds the image download task so onDestroy can cancel it; clear is used rather than dispose,
     * so the container stays usable afterwards.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * The callback may be null; every use below checks it before reporting.
     */
    public QQShareComponent(QQShareCallBack callback) {
        AppMethodBeat.i(68897);
        mCompositeDisposable = new CompositeDisposable();
        this.callback = callback;
        AppMethodBeat.o(68897);
    }

    @Override
    public void performShareAction(@NotNull FragmentActivity activity, @androidx.annotation.Nullable ShareModel shareModel) {
        // When PatchDispatcher marks the call supported, the body is skipped; every method here
        // starts with this same check.
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity, shareModel}, this, false, 16093, 0);
        if (patchResult.isSupported) {
            return;
        }

        AppMethodBeat.i(68899);
        // A finishing or destroyed activity cannot host the share, so nothing is reported and no
        // observer is added.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppMethodBeat.o(68899);
            return;
        }
        // Registered before validation, so onDestroy runs even when the share is rejected; adding
        // the same observer again on a later share is ignored by the lifecycle registry.
        activity.getLifecycle().addObserver(this);
        if (!checkArgs(shareModel)) {
            AppMethodBeat.o(68899);
            return;
        }
        tencent = QQUtils.getTencent();
        // A missing SDK instance is handled like QQ not being installed: the shared no-client
        // handler runs, then onFailed reports a user-facing message.
        if (tencent == null || !tencent.isQQInstalled(activity)) {
            Utils.handleNoInstallClient("qqFriends");
            if (callback != null) {
                callback.onFailed("qqFriends", "检测到您手机未安装QQ，暂不能分享。");
            }
        } else {
            // qqType 106: web page share, 107: image share
            if (shareModel.qqType == 106) {
                // Reached only after checkArgs has confirmed that the url is non-empty.
                handleQQWebPageShare(activity, shareModel);
            } else if (shareModel.qqType == 107) {
                // Any other qqType passes checkArgs, yet starts no share and reports nothing to
                // the callback.
                handleQQImageShare(activity, shareModel);
            }
        }
        AppMethodBeat.o(68899);
    }

    /**
     * 检测分享参数的有效性，网页分享时要求url不为空
     */
    private boolean checkArgs(ShareModel shareModel) {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{shareModel}, this, false, 16093, 7);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }

        AppMethodBeat.i(69915);
        // For example, qqType 106 with url "" fails at the second branch with the url message;
        // image sources are not checked here but by handleQQImageShare.
        if (shareModel == null) {
            if (callback != null) {
                callback.onFailed("qqFriends", "checkArgs fail, ShareModel should not be null");
            }
            AppMethodBeat.o(69915);
            return false;
        } else if (shareModel.qqType == 106 && TextUtils.isEmpty(shareModel.url)) {
            if (callback != null) {
                callback.onFailed("qqFriends", "checkArgs fail, ShareModel.url should not be null");
            }
            AppMethodBeat.o(69915);
            return false;
        }
        AppMethodBeat.o(69915);
        return true;
    }

    private void handleQQWebPageShare(FragmentActivity activity, ShareModel shareModel) {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity, shareModel}, this, false, 16093, 3);
        if (patchResult.isSupported) {
            return;
        }

        AppMethodBeat.i(69911);
        // Each string goes through Utils.convertString before it enters the Bundle; the keys and
        // req_type follow the QQ SDK's share parameters.
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", Utils.convertString(shareModel.title));
        params.putString("summary", Utils.convertString(shareModel.desc));
        params.putString("targetUrl", Utils.convertString(shareModel.url));
        params.putString("imageUrl", Utils.convertString(shareModel.icon));
        if (tencent != null) {
            tencent.shareToQQ(activity, params, obtainCallback());
        }
        AppMethodBeat.o(69911);
    }

    private IUiListener obtainCallback() {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16093, 4);
        if (patchResult.isSupported) {
            return (IUiListener) patchResult.result;
        }

        AppMethodBeat.i(69912);
        // Built only on first use; later calls return the same listener, so once onDestroy nulls
        // callback, its events are dropped.
        if (uiListener == null) {
            uiListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{o}, this, false, 16092, 0);
                    if (patchResult.isSupported) {
                        return;
                    }

                    AppMethodBeat.i(68886);
                    if (callback != null) {
                        callback.onComplete(o);
                    }
                    AppMethodBeat.o(68886);

                }

                @Override
                public void onError(UiError uiError) {
                    final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{uiError}, this, false, 16092, 1);
                    if (patchResult.isSupported) {
                        return;
                    }

                    AppMethodBeat.i(68888);
                    // An error that arrives without a UiError object is dropped and not reported.
                    if (callback != null && uiError != null) {
                        callback.onError(uiError.errorCode, uiError.errorMessage);
                    }
                    AppMethodBeat.o(68888);

                }

                @Override
                public void onCancel() {
                    final PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16092, 2);
                    if (patchResult.isSupported) {
                        return;
                    }

                    AppMethodBeat.i(68890);
                    if (callback != null) {
                        callback.onCancel();
                    }
                    AppMethodBeat.o(68890);

                }
                // Warnings from the SDK are ignored.
                @Override
                public void onWarning(int code) {
                }
            };
        }
        AppMethodBeat.o(69912);
        return uiListener;
    }

    private void handleQQImageShare(FragmentActivity activity, ShareModel shareModel) {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity, shareModel}, this, false, 16093, 1);
        if (patchResult.isSupported) {
            return;
        }

        AppMethodBeat.i(68901);
        // Source priority: a local file path wins; otherwise imgUrl is downloaded; if both are
        // empty, onFailed reports a missing image.
        if (!TextUtils.isEmpty(shareModel.imgFilePath)) {
            performQQImageShare(activity, shareModel.imgFilePath);
        } else if (!TextUtils.isEmpty(shareModel.imgUrl)) {
            // asyncToMainTask receives a producer, a result handler and an error handler; its
            // Disposable goes into mCompositeDisposable so that onDestroy can cancel a pending
            // download.
            mCompositeDisposable.add(TaskUtils.asyncToMainTask(
                    new Function0<String>() {
                        @Override
                        public String invoke() {
                            final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{shareModel}, null, true, 16093, 10);
                            if (patchResult.isSupported) {
                                return (String) patchResult.result;
                            }

                            AppMethodBeat.i(69918);
                            File thumbFile = Utils.getDownLoadFile(shareModel.imgUrl);
                            // A missing or failed download yields "", which is reported as a
                            // failure below.
                            if (thumbFile != null && thumbFile.exists()) {
                                String thumbFilePath = thumbFile.getAbsolutePath();
                                AppMethodBeat.o(69918);
                                return thumbFilePath;
                            }
                            AppMethodBeat.o(69918);
                            return "";

                        }
                    },
                    new Function1<String, Unit>() {
                        @Override
                        public Unit invoke(String s) {
                            final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity, s}, QQShareComponent.this, false, 16093, 9);
                            if (patchResult.isSupported) {
                                return (Unit) patchResult.result;
                            }

                            AppMethodBeat.i(69917);
                            // An empty path means the download produced no usable file and is
                            // reported as an image download failure.
                            if (TextUtils.isEmpty(s)) {
                                if (callback != null) {
                                    callback.onFailed("qqFriends", "image download fail");
                                }
                            } else {
                                performQQImageShare(activity, s);
                            }
                            AppMethodBeat.o(69917);
                            return null;

                        }
                    },
                    new Function1<Throwable, Unit>() {
                        @Override
                        public Unit invoke(Throwable throwable) {
                            final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{throwable}, QQShareComponent.this, false, 16093, 8);
                            if (patchResult.isSupported) {
                                return (Unit) patchResult.result;
                            }

                            AppMethodBeat.i(69916);
                            if (callback != null) {
                                // Errors thrown by the task are reported with the throwable's
                                // message, which can be null.
                                callback.onFailed("qqFriends", throwable.getMessage());
                            }
                            AppMethodBeat.o(69916);
                            return null;

                        }
                    }
            ));
        } else {
            if (callback != null) {
                callback.onFailed("qqFriends", "imgUrl is null!");
            }
        }
        AppMethodBeat.o(68901);

    }

    private void performQQImageShare(FragmentActivity activity, String url) {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity, url}, this, false, 16093, 2);
        if (patchResult.isSupported) {
            return;
        }

        AppMethodBeat.i(68903);
        // An empty path starts no share and fires no callback.
        if (!TextUtils.isEmpty(url)) {
            ApplicationInfo applicationInfo = activity.getApplicationInfo();
            int labelRes = applicationInfo.labelRes;
            // labelRes is 0 when the application label is a literal string and not a resource, so
            // the label is read from nonLocalizedLabel instead.
            String appName = labelRes == 0 ? applicationInfo.nonLocalizedLabel.toString() : activity.getString(labelRes);
            final Bundle params = new Bundle();
            // This share sends the local file path and the app name with a req_type that differs
            // from the web-page share's.
            params.putString("imageLocalUrl", url);
            params.putString("appName", appName);
            params.putInt("req_type", 5);
            tencent.shareToQQ(activity, params, obtainCallback());
        }
        AppMethodBeat.o(68903);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 16093, 5);
        if (patchResult.isSupported) {
            return;
        }

        AppMethodBeat.i(69913);
        // Releases the SDK resources of the last Tencent instance used; nulling callback means no
        // listener event or download result reaches the caller after destroy.
        if (tencent != null) {
            tencent.releaseResource();
        }
        if (callback != null) {
            callback = null;
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        AppMethodBeat.o(69913);
    }

    @Override
    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{requestCode, resultCode, data}, this, false, 16093, 6);
        if (patchResult.isSupported) {
            return;
        }

        AppMethodBeat.i(69914);
        // Forwards the activity result to the SDK with the shared listener, which is how
        // onComplete, onError and onCancel reach the callback after QQ returns.
        Tencent.onActivityResultData(requestCode, resultCode, data, obtainCallback());
        AppMethodBeat.o(69914);
    }
}
