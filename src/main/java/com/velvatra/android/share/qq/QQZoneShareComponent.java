/*
 * Shares a webpage or an image to QQ Zone through the Tencent SDK client and reports the outcome
 * to a QQShareCallBack. performShareAction checks the activity, registers this object as its
 * lifecycle observer, validates the model, confirms QQ is installed and then routes on qqZoneType:
 * 108 goes to the webpage share and 109 to the image share, which may first download the image off
 * the main thread. SDK results reach the callback through one lazily created IUiListener, which
 * onResult also hands to the SDK. When the activity is destroyed, onDestroy releases the SDK
 * client, drops the callback and cancels any pending download.
 */
package com.velvatra.android.share.qq;

import android.content.Intent;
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
import java.util.ArrayList;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * QQ空间分享和QQ分享差不多，必须是本地图片才能分享
 *
 */
@ShareComponent(name = "qqZone")
public class QQZoneShareComponent implements IShareStrategy, LifecycleObserver {

    /**
     * Set anew by each performShareAction call and read by the share helpers, which skip the SDK
     * call when it is null.
     */
    private Tencent tencent;
    /**
     * Created on first use by obtainCallback and then reused for every SDK call and every
     * forwarded activity result.
     */
    private IUiListener uiListener;
    /**
     * May be null; every notification checks it first, and onDestroy sets it to null so later SDK
     * events are dropped.
     */
    private QQShareCallBack callback;
    /**
     * Holds the image download task so that onDestroy can cancel it along with its main-thread
     * continuation.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public QQZoneShareComponent(QQShareCallBack callback) {
        AppMethodBeat.i(69973);
        this.callback = callback;
        AppMethodBeat.o(69973);
    }

    @Override
    public void performShareAction(@NotNull FragmentActivity context, @androidx.annotation.Nullable ShareModel shareModel) {
        // Whenever the dispatcher reports the call as supported, the rest of the body is skipped;
        // each method in this class begins with the same check.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{context, shareModel}, this, false, 16098, 1);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(69977);
        // An activity that is finishing or destroyed is left alone: nothing is shared, no callback
        // fires and no observer is added.
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            AppMethodBeat.o(69977);
            return;
        }

        // Registered before the argument checks, so onDestroy still runs for this activity even
        // when validation later fails.
        context.getLifecycle().addObserver(this);

        if (!checkArgs(shareModel)) {
            AppMethodBeat.o(69977);
            return;
        }
        // The client is fetched on every share; when it is null or QQ is absent, the failure
        // message given to the callback says QQ is not installed and sharing is unavailable.
        tencent = QQUtils.getTencent();
        if (tencent == null || !tencent.isQQInstalled(context)) {
            Utils.handleNoInstallClient("qqZone");
            if (callback != null) {
                callback.onFailed("qqZone", "检测到您手机未安装QQ，暂不能分享。");
            }
            AppMethodBeat.o(69977);
            return;
        }

        // 108 selects the webpage share and 109 the image share; any other value returns without
        // calling the SDK or the callback.
        switch (shareModel.qqZoneType) {
            case 108:
                handleQQZoneWebpageShare(context, shareModel);
                break;
            case 109:
                handleQQZoneImageShare(context, shareModel);
                break;
            default:
                break;
        }

        AppMethodBeat.o(69977);
    }

    /**
     * Returns the same listener every time. The listener reads the callback field when each event
     * arrives rather than when it was built, so events that come after onDestroy go nowhere.
     */
    private IUiListener obtainCallback() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16098, 0);
        if (dispatch.isSupported) {
            return (IUiListener) dispatch.result;
        }
        AppMethodBeat.i(69976);
        if (null == uiListener) {
            uiListener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{response}, this, false, 16097, 0);
                    if (dispatch.isSupported) {
                        return;
                    }
                    AppMethodBeat.i(69932);
                    if (callback != null) {
                        callback.onComplete(response);
                    }
                    AppMethodBeat.o(69932);
                }

                @Override
                public void onError(UiError e) {
                    PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{e}, this, false, 16097, 1);
                    if (dispatch.isSupported) {
                        return;
                    }
                    AppMethodBeat.i(69933);
                    // Only forwarded when the error object exists, passing its code and message.
                    if (callback != null && e != null) {
                        callback.onError(e.errorCode, e.errorMessage);
                    }
                    AppMethodBeat.o(69933);
                }

                @Override
                public void onCancel() {
                    PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16097, 2);
                    if (dispatch.isSupported) {
                        return;
                    }
                    AppMethodBeat.i(69937);
                    if (callback != null) {
                        callback.onCancel();
                    }
                    AppMethodBeat.o(69937);
                }

                // Warnings are ignored and never reach the callback.
                @Override
                public void onWarning(int code) {
                }
            };
        }
        IUiListener uIListener = uiListener;
        AppMethodBeat.o(69976);
        return uIListener;
    }


    /**
     * 分享网页到QQ空间
     */
    private void handleQQZoneWebpageShare(FragmentActivity activity, ShareModel shareModel) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{activity, shareModel}, this, false, 16098, 4);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(69991);
        // req_type 1 with title, summary and targetUrl, plus an imageUrl list that holds just the
        // model's icon.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareModel.title);
        params.putString("summary", shareModel.desc);
        params.putString("targetUrl", shareModel.url);
        final ArrayList<String> value = new ArrayList<>();
        value.add(shareModel.icon);
        params.putStringArrayList("imageUrl", value);
        if (tencent != null) {
            tencent.shareToQzone(activity, params, obtainCallback());
        }
        AppMethodBeat.o(69991);
    }

    /**
     * 分享图片到QQ空间
     */
    private void handleQQZoneImageShare(final FragmentActivity activity, final ShareModel shareModel) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{activity, shareModel}, this, false, 16098, 2);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(69986);
        // A local file path wins over a remote URL: with imgFilePath "/sdcard/a.png" set, imgUrl
        // is never looked at. With neither set, the callback gets "imgUrl is null".
        if (!TextUtils.isEmpty(shareModel.imgFilePath)) {
            performQQZoneImageShare(activity, shareModel.imgFilePath);
        } else if (!TextUtils.isEmpty(shareModel.imgUrl)) {
            // download the image off the main thread, then share the local file on the main thread
            mCompositeDisposable.add(TaskUtils.asyncToMainTask(() -> {
                        // Runs off the main thread and returns the downloaded file's absolute
                        // path, or an empty string when no existing file comes back, which the
                        // next step treats as failure.
                        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{shareModel}, null, true, 16098, 10);
                        if (patchResult.isSupported) {
                            return (String) patchResult.result;
                        }
                        AppMethodBeat.i(70029);
                        final File imgPath = Utils.getDownLoadFile(shareModel.imgUrl);
                        if (imgPath != null && imgPath.exists()) {
                            String absolutePath = imgPath.getAbsolutePath();
                            AppMethodBeat.o(70029);
                            return absolutePath;
                        } else {
                            AppMethodBeat.o(70029);
                            return "";
                        }
                    },
                    path -> {
                        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity, path}, this, false, 16098, 9);
                        if (patchResult.isSupported) {
                            return (Unit) patchResult.result;
                        }
                        AppMethodBeat.i(70022);
                        // The empty string from the download step turns into an "image download
                        // fail" report here; any other path is shared.
                        if (TextUtils.isEmpty(path)) {
                            if (callback != null) {
                                callback.onFailed("qqZone", "image download fail");
                            }
                        } else {
                            performQQZoneImageShare(activity, path);
                        }
                        AppMethodBeat.o(70022);
                        return null;
                    }, throwable -> {
                        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{throwable}, this, false, 16098, 8);
                        if (patchResult.isSupported) {
                            return (Unit) patchResult.result;
                        }
                        AppMethodBeat.i(70020);
                        if (callback != null) {
                            callback.onFailed("qqZone", throwable.getMessage());
                        }
                        AppMethodBeat.o(70020);
                        return null;
                    }
            ));
        } else {
            if (callback != null) {
                callback.onFailed("qqZone", "imgUrl is null");
            }
        }
        AppMethodBeat.o(69986);
    }

    private void performQQZoneImageShare(FragmentActivity activity, String imgPath) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{activity, imgPath}, this, false, 16098, 3);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(69988);
        // req_type 3 with a one-element imageUrl list holding the local file path, sent through
        // publishToQzone rather than shareToQzone.
        final Bundle params = new Bundle();
        params.putInt("req_type", 3);
        final ArrayList<String> value = new ArrayList<>();
        value.add(imgPath);
        params.putStringArrayList("imageUrl", value);
        if (tencent != null) {
            tencent.publishToQzone(activity, params, obtainCallback());
        }
        AppMethodBeat.o(69988);
    }

    /**
     * Only a null model and a webpage share with no url fail here; the image sources for type 109
     * are checked later in handleQQZoneImageShare.
     */
    private boolean checkArgs(ShareModel shareModel) {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{shareModel}, this, false, 16098, 7);
        if (dispatch.isSupported) {
            return (Boolean) dispatch.result;
        }
        AppMethodBeat.i(70016);
        if (shareModel == null) {
            if (callback != null) {
                callback.onFailed("qqZone", "checkArgs fail, ShareModel should not be null");
            }
            AppMethodBeat.o(70016);
            return false;
        }
        // Example: qqZoneType 108 with an empty url reports the url failure and returns false, so
        // performShareAction stops before fetching the client.
        if (shareModel.qqZoneType == 108 && TextUtils.isEmpty(shareModel.url)) {
            if (callback != null) {
                callback.onFailed("qqZone", "checkArgs fail, ShareModel.url should not be null");
            }
            AppMethodBeat.o(70016);
            return false;
        }
        AppMethodBeat.o(70016);
        return true;
    }

    /**
     * Fires on the ON_DESTROY event of whichever activity was last passed to performShareAction.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], this, false, 16098, 5);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(70003);
        if (null != tencent) {
            tencent.releaseResource();
        }
        if (callback != null) {
            callback = null;
        }
        if (mCompositeDisposable != null) {
            // clear disposes the pending download so its main-thread step never touches the dead
            // activity, and the container can still accept later tasks.
            mCompositeDisposable.clear();
        }
        AppMethodBeat.o(70003);
    }

    @Override
    public void onResult(int requestCode, int responseCode, @Nullable Intent data) {
        // The activity result goes to the SDK together with the shared listener, so a share
        // finished in the QQ app comes back through the same callback path.
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{new Integer(requestCode), new Integer(responseCode), data}, this, false, 16098, 6);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(70006);
        Tencent.onActivityResultData(requestCode, responseCode, data, obtainCallback());
        AppMethodBeat.o(70006);
    }
}
