/*
 * Bridges a Doric JavaScript page to the live room's voice-link features: identity checks,
 * microphone permission, closing the panel, hanging up, toggling the mic, and streaming
 * speaking-state updates. Page calls turn into network requests, permission prompts or LiveEvent
 * posts. Speaking updates flow the other way: EventBus delivers LiveEvents to receiveEvent, which
 * resolves every promise registered through addSoundListener. The plugin registers with EventBus
 * when constructed and unregisters in onTearDown, which also disposes any pending permission
 * request.
 */
package com.ixrovio.live.liveroom.common.doric;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import com.github.pengfeizhou.jscore.JSObject;
import com.github.pengfeizhou.jscore.JSValue;
import com.github.pengfeizhou.jscore.JavaValue;
import com.ixrovio.baselive.livebus.LiveEvent;
import com.ixrovio.baselive.livebus.LiveHelper;
import com.ixrovio.live.liveroom.common.data.api.LiveApi;
import com.ixrovio.userinfo.bean.IdentityAuthInfo;
import com.ixrovio.live.liveroom.common.router.RouterUtils;
import com.ixrovio.network.ApiConfig;
import com.ixrovio.network.XxqResultSubscriber;
import com.velvatra.lux.widget.dialog.LuxAlertDialog;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.app.AppLifecycleManager;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import pub.doric.DoricContext;
import pub.doric.extension.bridge.DoricMethod;
import pub.doric.extension.bridge.DoricPlugin;
import pub.doric.extension.bridge.DoricPromise;
import pub.doric.plugin.DoricJavaPlugin;

@DoricPlugin(name = "voiceLink")
public class VoiceLinkPlugin extends DoricJavaPlugin {

    /**
     * Listener promises keyed by the page-supplied funcId. They are filled by addSoundListener,
     * emptied by removeSoundListener, and read on the main thread by receiveEvent.
     */
    private ConcurrentHashMap<String, DoricPromise> promiseHashMap;

    /**
     * The in-flight microphone permission request. It is cleared by its own callback, by
     * dismissHalfContainer, or by teardown.
     */
    private Disposable mDisposable;

    /**
     * Identity status values that count as verified in checkAuthIdentity.
     */
    public static final String KEY_CERTIFY_STATUS_SUCCESS = "1";
    public static final String KEY_CERTIFY_RIPE_SUCCESS = "5";

    /**
     * Sound-type values sent to listeners: anchor speaking, user speaking, or both anchor and
     * linked user speaking.
     */
    public static final String KEY_VOICE_LINK_SOUND_TYPE_ANCHOR = "1";
    public static final String KEY_VOICE_LINK_SOUND_TYPE_USER = "2";
    public static final String KEY_VOICE_LINK_SOUND_TYPE_LINK = "3";


    public VoiceLinkPlugin(DoricContext doricContext) {
        super(doricContext);
        promiseHashMap = new ConcurrentHashMap<>();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds a second promise bound to the page's funcId so later events can reach that callback.
     * It then resolves the call's own promise with the same id.
     */
    @DoricMethod(name = "addSoundListener")
    public void addSoundListener(JSObject jsObject, DoricPromise promise) {
        String id = jsObject.getProperty("funcId").toString();
        DoricPromise soundPromise = new DoricPromise(getDoricContext(), id);
        promiseHashMap.put(id, soundPromise);
        promise.resolve(new JavaValue(id));
    }

    @DoricMethod(name = "checkAuthIdentity") //校验身份认证
    public void checkAuthIdentity(DoricPromise promise) {
        LiveApi.INSTANCE.getIdentityAuth().subscribeWith(new XxqResultSubscriber<IdentityAuthInfo>() {
            @Override
            public void onSuccesses(IdentityAuthInfo result) {
                if (result == null) {
                    promise.resolve(new JavaValue(false));
                    return;
                }
                // A status of "1" or "5" resolves true; for example, "0" falls through to false
                // and shows the prompt.
                if (result.getStatus().equals(KEY_CERTIFY_STATUS_SUCCESS) || result.getStatus().equals(KEY_CERTIFY_RIPE_SUCCESS)) {
                    promise.resolve(new JavaValue(true));
                } else {
                    promise.resolve(new JavaValue(false));
                    // The dialog needs a live Activity, so the prompt is skipped when none is
                    // current; the page still receives false.
                    Activity activity = AppLifecycleManager.getInstance().getCurrentActivity();
                    if (activity != null) {
                        new LuxAlertDialog.Builder(activity)
                                .setMessage("你还未实名认证，暂时不能向主播发起连麦")
                                .setPositiveButton("去认证", (dialog, which) -> RouterUtils.INSTANCE.openWebPage(ApiConfig.getIdentityUrl()))
                                .setNegativeButton("取消", null).show();
                    }
                }
            }

            @Override
            public void reportError(@NotNull String errMsg) {
                super.reportError(errMsg);
                // A request failure resolves false, so the page treats an error the same as an
                // unverified identity.
                promise.resolve(new JavaValue(false));
            }
        });
    }

    @DoricMethod(name = "requireMicPermission")
    public void requireMicPermission(DoricPromise promise) {
        // The permission request needs an Activity, so the Doric context is unwrapped first.
        Context context = unwrap(getDoricContext().getContext());
        runOnMainThread(context, () -> {
            // The cast relies on runOnMainThread running this block only when context is an
            // Activity.
            mDisposable = YppPermission.INSTANCE.requestRecordAudio((Activity) context, "xxqNormal", allow -> {
                // The request is disposed once its result arrives, so mDisposable does not keep
                // holding a finished subscription.
                if (mDisposable != null) {
                    mDisposable.dispose();
                    mDisposable = null;
                }
                if (allow) {
                    promise.resolve(new JavaValue(true));
                } else {
                    LuxToast.showToast("请授权访问麦克风，以便继续连麦");
                    promise.resolve(new JavaValue(false));
                }
                return null;
            });
            return null;
        });
    }

    @DoricMethod(name = "dismissHalfContainer")
    public void dismissHalfContainer() {
        //收起RTP半屏
        LiveHelper.INSTANCE.postEvent(new LiveEvent.RTPPanelEvent(3));
        // Closing the panel also cancels any permission request still waiting.
        if (null != mDisposable) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    @DoricMethod(name = "hangupVoiceLink")
    public void hangupVoiceLink() {
        //挂断连麦
        LiveHelper.INSTANCE.postEvent(LiveEvent.RTPHangupEvent.INSTANCE);
    }

    @DoricMethod(name = "switchLinkMic")
    public void switchLinkMic(JSObject jsObject) {
        //切换关闭、打开自身连麦麦克风
        JSValue micOn = jsObject.getProperty("micOn");
        // A missing or non-boolean micOn counts as off; for example, the string "true" gives isOn
        // false.
        boolean isOn = micOn.isBoolean() && micOn.asBoolean().value();
        LiveHelper.INSTANCE.postEvent(new LiveEvent.SwitchMicEvent(isOn));
    }

    @DoricMethod(name = "removeSoundListener")
    public void removeSoundListener(JSObject jsObject) {
        String id = jsObject.getProperty("funcId").toString();
        promiseHashMap.remove(id);
    }


    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread. Each matching event resolves
     * every stored listener promise with its sound type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(LiveEvent event) {
        if (event instanceof LiveEvent.AnchorVoiceAnimEvent) {//主播在讲话
            for (DoricPromise doricPromise : promiseHashMap.values()) {
                doricPromise.resolve(new JavaValue(KEY_VOICE_LINK_SOUND_TYPE_ANCHOR));
            }
        } else if (event instanceof LiveEvent.UserVoiceAnimEvent) {//用户在讲话
            for (DoricPromise doricPromise : promiseHashMap.values()) {
                doricPromise.resolve(new JavaValue(KEY_VOICE_LINK_SOUND_TYPE_USER));
            }
        } else if (event instanceof LiveEvent.LinkVoiceAnimEvent) {//主播和连麦的用户在讲话
            for (DoricPromise doricPromise : promiseHashMap.values()) {
                doricPromise.resolve(new JavaValue(KEY_VOICE_LINK_SOUND_TYPE_LINK));
            }
        }
    }

    @Override
    public void onTearDown() {
        super.onTearDown();
        if (null != mDisposable) {
            mDisposable.dispose();
            mDisposable = null;
        }
        // The registration check avoids an unregister error when registration did not happen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Posts the task to the main looper only for an Activity context and skips it if that Activity
     * is destroyed by the time it runs. For any other context, the task is dropped.
     */
    private static void runOnMainThread(Context context, Function0<Unit> sth) {
        if (context instanceof Activity) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!((Activity) context).isDestroyed() && sth != null) {
                    sth.invoke();
                }
            });
        }
    }

    /**
     * Walks the ContextWrapper chain to the first Activity; a ContextThemeWrapper around an
     * Activity returns that Activity. If the chain holds no Activity, the original context is
     * returned, not the innermost base.
     */
    private static Context unwrap(Context context) {
        Context cur = context;
        while (cur instanceof ContextWrapper) {
            if (cur instanceof Activity) {
                return cur;
            }
            cur = ((ContextWrapper) cur).getBaseContext();
        }
        return context;
    }
}
