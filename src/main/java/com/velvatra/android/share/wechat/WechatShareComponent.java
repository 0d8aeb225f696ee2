/*
 * Sends shares to WeChat chat sessions through the WeChat open SDK, picking an image, web-page
 * (type 101) or mini-program (type 103) message by ShareModel.wechatType. performShareAction
 * checks the activity and model, observes the activity lifecycle, fetches the IWXAPI and confirms
 * WeChat is installed before handleWechatShare branches. Type 102 goes to the image path; other
 * types build thumbnail bytes in a TaskUtils.asyncToMainTask job whose success handler builds and
 * sends the request. Each async job joins one CompositeDisposable, which onDestroy clears before
 * detaching wxapi. Errors go to the optional IShareWechatErrorCallback under the "wechatFriends"
 * key.
 */
package com.velvatra.android.share.wechat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.debugservice.DebugService;
import com.velvatra.share.share.callback.IShareWechatErrorCallback;
import com.velvatra.share.share.callback.YppShareService;
import com.velvatra.share.share.common.ShareComponent;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.strategy.IShareStrategy;
import com.velvatra.share.share.utils.TaskUtils;
import com.velvatra.share.share.utils.TencentUtils;
import com.velvatra.share.share.utils.Utils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Registered under the name "wechatFriends", the same key every error report in this class passes
 * to the callback; WechatShareLibrary hands this class to the ShareRegistry.
 */
@ShareComponent(name = "wechatFriends")
public class WechatShareComponent implements IShareStrategy, LifecycleObserver {
    /**
     * Stays null until performShareAction gets past validation and the install check, and every
     * send happens only after that, so sendReq always sees it assigned.
     */
    private IWXAPI wxapi;
    /**
     * Holds every pending async share job so that onDestroy can dispose them together when the
     * activity goes away.
     */
    private final CompositeDisposable mCompositeDisposable;
    /**
     * May be null; each error report checks it before calling.
     */
    private IShareWechatErrorCallback callback;

    public WechatShareComponent(IShareWechatErrorCallback callback) {
        AppMethodBeat.i(74161);
        mCompositeDisposable = new CompositeDisposable();
        this.callback = callback;
        AppMethodBeat.o(74161);
    }

    /**
     * 执行分享操作
     */
    @Override
    public void performShareAction(@NotNull FragmentActivity activity, @androidx.annotation.Nullable ShareModel model) {
        // When PatchDispatcher reports the call as supported, the method returns at once and the
        // body below is skipped; the same guard, with a different index, opens each method and
        // lambda in this class.
        if (PatchDispatcher.dispatch(new Object[]{activity, model}, this, false, 16088, 0).isSupported) {
            return;
        }
        // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id, which is why
        // every early return below calls o before leaving.
        AppMethodBeat.i(74162);
        // A missing, finishing or destroyed activity ends the share silently, with no error
        // callback.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppMethodBeat.o(74162);
            return;
        }
        // The observer is added before the model is validated, so onDestroy runs for this activity
        // even when checkArgs rejects the share.
        activity.getLifecycle().addObserver(this);
        if (!checkArgs(model)) {
            AppMethodBeat.o(74162);
            return;
        }

        // Fetched again on every share and then used by sendReq; onDestroy detaches whichever
        // instance was fetched last.
        wxapi = WechatUtils.getWXAPI();

        // When WeChat is not installed, Utils.handleNoInstallClient is told first, then a
        // user-facing message goes to the callback and nothing is sent.
        if (!wxapi.isWXAppInstalled()) {
            Utils.handleNoInstallClient("wechatFriends");
            handleError("检测到您手机未安装微信，暂不能分享。");
            AppMethodBeat.o(74162);
            return;
        }

        handleWechatShare(activity, model);
        AppMethodBeat.o(74162);
    }

    /**
     * 处理其他分享行为返回结果
     */
    @Override
    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    /**
     * 校验model参数
     *
     * @return 是否校验成功
     */
    private boolean checkArgs(ShareModel model) {
        // Fails, with a callback report, for a null model or for a web-page share (type 101) whose
        // url is empty; any other type passes, so a type 103 model with an empty url still goes
        // through.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{model}, this, false, 16088, 12);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        AppMethodBeat.i(74187);
        if (model == null) {
            if (callback != null) {
                callback.onError("wechatFriends", "checkArgs fail, ShareModel should not be null");
            }
            AppMethodBeat.o(74187);
            return false;
        }
        if (model.wechatType == 101 && TextUtils.isEmpty(model.url)) {
            if (callback != null) {
                callback.onError("wechatFriends", "checkArgs fail, ShareModel.url should not be null");
            }
            AppMethodBeat.o(74187);
            return false;
        }
        AppMethodBeat.o(74187);
        return true;
    }

    /**
     * 处理错误信息
     */
    private void handleError(String errorMsg) {
        if (PatchDispatcher.dispatch(new Object[]{errorMsg}, this, false, 16088, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(74166);
        // Skips silently when no callback was given, so a caller's own null check only avoids a
        // call that would do nothing.
        if (callback != null) {
            callback.onError("wechatFriends", errorMsg);
        }
        AppMethodBeat.o(74166);
    }

    /**
     * 处理微信分享功能
     */
    private void handleWechatShare(FragmentActivity activity, ShareModel model) {
        if (PatchDispatcher.dispatch(new Object[]{activity, model}, this, false, 16088, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(74164);
        // performShareAction has already rejected a null model in checkArgs, so reaching here with
        // null just returns without a report.
        if (model == null) {
            AppMethodBeat.o(74164);
            return;
        }
        // Image shares (102) take their picture from a local path or imgUrl and need no icon
        // thumbnail, so they skip the icon job below.
        if (model.wechatType == 102) {
            performWechatImageShare(model);
        } else {
            // The first lambda produces thumbnail bytes, the second sends the message with them,
            // and the third reports a throwable from the job by its message.
            mCompositeDisposable.add(
                    TaskUtils.asyncToMainTask(
                            () -> {
                                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{model, activity}, this, false, 16088, 21);
                                if (patchResult.isSupported) {
                                    return (byte[]) patchResult.result;
                                }
                                AppMethodBeat.i(74203);
                                // The thumbnail comes from the file downloaded for model.icon; a
                                // null or missing file falls back to the configured default icon.
                                File downLoadFile = Utils.getDownLoadFile(model.icon);
                                if (downLoadFile == null || !downLoadFile.exists()) {
                                    byte[] thumbDataFail = handleThumbDataFail(activity, model);
                                    AppMethodBeat.o(74203);
                                    return thumbDataFail;
                                }
                                if (!TextUtils.isEmpty(downLoadFile.getPath())) {
                                    // The flag is true only for mini-program shares (103), letting
                                    // TencentUtils treat that bitmap differently.
                                    Bitmap bitmap = TencentUtils.createBitmap(downLoadFile.getPath(), model.wechatType == 103);
                                    if (bitmap == null) {
                                        byte[] thumbDataFail = handleThumbDataFail(activity, model);
                                        AppMethodBeat.o(74203);
                                        return thumbDataFail;
                                    }
                                    // Web-page and mini-program thumbnails use different
                                    // TencentUtils encoders, matching the two send methods chosen
                                    // in the success handler.
                                    if (model.wechatType == 101) {
                                        byte[] bitmapBytes = TencentUtils.getBitmapBytes(bitmap);
                                        AppMethodBeat.o(74203);
                                        return bitmapBytes;
                                    } else if (model.wechatType == 103) {
                                        byte[] byteArray = TencentUtils.getBitmapBytesWithMiniWeApp(bitmap);
                                        AppMethodBeat.o(74203);
                                        return byteArray;
                                    }
                                }

                                // Reached when the bitmap was built but the type is neither 101
                                // nor 103; for example type 104 with an existing icon file returns
                                // null here, so the success handler reports the thumbData error
                                // rather than "not found wechatType!".
                                AppMethodBeat.o(74203);
                                return null;
                            },
                            thumbData -> {
                                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{model, thumbData}, this, false, 16088, 20);
                                if (patchResult.isSupported) {
                                    return (Unit) patchResult.result;
                                }
                                AppMethodBeat.i(74201);
                                // With bytes present, 101 sends a web page and 103 a mini-program;
                                // any other type is reported as unknown and nothing is sent.
                                if (thumbData != null) {
                                    switch (model.wechatType) {
                                        case 101:
                                            performWechatShare(model, thumbData);
                                            break;
                                        case 103:
                                            performWechatMiniAppShare(model, thumbData);
                                            break;
                                        default:
                                            if (callback != null) {
                                                handleError("not found wechatType!");
                                            }
                                            break;
                                    }
                                } else if (callback != null) {
                                    // Null bytes arrive when neither the icon file nor a default
                                    // icon gave a thumbnail, for example when no default icon
                                    // resource is configured.
                                    handleError("checkArgs fail, thumbData should not be null or exceed 128kb");
                                }
                                AppMethodBeat.o(74201);
                                return null;
                            },
                            e -> {
                                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{e}, this, false, 16088, 19);
                                if (patchResult.isSupported) {
                                    return (Unit) patchResult.result;
                                }
                                AppMethodBeat.i(74200);
                                if (callback != null) {
                                    // Reports throwables from the thumbnail job; the message
                                    // passed on may be null.
                                    handleError(e.getMessage());
                                }
                                AppMethodBeat.o(74200);
                                return null;
                            }
                    )
            );
        }
        AppMethodBeat.o(74164);
    }

    /**
     * 缩略图获取失败时使用默认图标
     */
    private byte[] handleThumbDataFail(FragmentActivity activity, ShareModel model) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{activity, model}, this, false, 16088, 3);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        }
        AppMethodBeat.i(74168);
        // A null model gives no thumbnail, which the success handler then reports as the thumbData
        // error.
        if (model == null) {
            AppMethodBeat.o(74168);
            return null;
        }

        if (model.wechatType == 101) { //图文
            // A resource id of zero or below means no default web-page icon is configured, and the
            // method falls through to return null.
            int webPageDefaultIconResId = YppShareService.obtain().webPageDefaultIconResId();
            if (webPageDefaultIconResId > 0) { // 有分享默认图标
                Bitmap decodeResource = BitmapFactory.decodeResource(activity.getResources(), webPageDefaultIconResId);
                // Redraws the decoded icon onto a same-sized RGB_565 bitmap, which has no alpha
                // channel, before compressing it with Utils.bmpToByteArray.
                Bitmap newBitmap = Bitmap.createBitmap(decodeResource.getWidth(), decodeResource.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawBitmap(decodeResource, 0f, 0f, new Paint());
                byte[] byffer = Utils.bmpToByteArray(newBitmap, true);
                AppMethodBeat.o(74168);
                return byffer;
            }
        } else if (model.wechatType == 103) { //微信小程序
            // Same fallback for mini-program shares, using the separate mini-program default icon
            // id.
            int miniDefaultIconResId = YppShareService.obtain().miniAppDefaultIconResId();
            if (miniDefaultIconResId > 0) { // 有分享默认图标
                Bitmap decodeResource = BitmapFactory.decodeResource(activity.getResources(), miniDefaultIconResId);
                Bitmap newBitmap = Bitmap.createBitmap(decodeResource.getWidth(), decodeResource.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawBitmap(decodeResource, 0f, 0f, new Paint());
                byte[] buffer = Utils.bmpToByteArray(newBitmap, true);
                AppMethodBeat.o(74168);
                return buffer;
            }
        }
        // Reached for types other than 101 and 103, or when the matching default icon is not
        // configured.
        AppMethodBeat.o(74168);
        return null;
    }

    /**
     * 微信图片分享
     */
    private void performWechatImageShare(ShareModel model) {
        if (PatchDispatcher.dispatch(new Object[]{model}, this, false, 16088, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(74175);
        // A local imgFilePath wins over imgUrl; only when the path is empty is the image
        // downloaded from imgUrl.
        if (!TextUtils.isEmpty(model.imgFilePath)) {
            File file = new File(model.imgFilePath);
            performWechatImageShare(file);
        } else {
            if (!TextUtils.isEmpty(model.imgUrl)) {
                mCompositeDisposable.add(
                        TaskUtils.asyncToMainTask(
                                () -> {
                                    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{model}, null, true, 16088, 18);
                                    if (patchResult.isSupported) {
                                        return (File) patchResult.result;
                                    }
                                    AppMethodBeat.i(74198);
                                    // Downloaded inside the task. A null or missing file is
                                    // reported as an error.
                                    File downLoadFile = Utils.getDownLoadFile(model.imgUrl);
                                    AppMethodBeat.o(74198);
                                    return downLoadFile;
                                },
                                file -> {
                                    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{file}, this, false, 16088, 17);
                                    if (patchResult.isSupported) {
                                        return (Unit) patchResult.result;
                                    }
                                    AppMethodBeat.i(74197);
                                    performWechatImageShare(file);
                                    AppMethodBeat.o(74197);
                                    return null;
                                },
                                e -> {
                                    PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{e}, this, false, 16088, 16);
                                    if (patchResult.isSupported) {
                                        return (Unit) patchResult.result;
                                    }
                                    AppMethodBeat.i(74195);
                                    if (callback != null) {
                                        callback.onError("wechatFriends", e.getMessage());
                                    }
                                    AppMethodBeat.o(74195);
                                    return null;
                                }
                        )
                );
            } else {
                // With neither a path nor a url there is nothing to share, so only the error is
                // reported.
                if (callback != null) {
                    callback.onError("wechatFriends", "imgUrl is null");
                }
            }
        }
        AppMethodBeat.o(74175);
    }

    /**
     * 微信图片分享
     */
    private void performWechatImageShare(File file) {
        if (PatchDispatcher.dispatch(new Object[]{file}, this, false, 16088, 7).isSupported) {
            return;
        }
        AppMethodBeat.i(74177);

        // A null or missing file sends nothing and reports an error.
        if (file != null && file.exists()) {
            // Decoded before the job starts; if decoding fails, originalBmp is null and the job
            // throws when it uses it, which reaches the error handler below.
            Bitmap originalBmp = BitmapFactory.decodeFile(file.getPath());
            mCompositeDisposable.add(
                    TaskUtils.asyncToMainTask(
                            () -> {
                                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{originalBmp}, null, true, 16088, 15);
                                if (patchResult.isSupported) {
                                    return (WXMediaMessage) patchResult.result;
                                }
                                AppMethodBeat.i(74193);
                                // The full bitmap becomes the image object, and a scaled copy made
                                // by Utils.createScaleBitmap becomes the thumbnail.
                                WXImageObject imgObj = new WXImageObject(originalBmp);

                                WXMediaMessage wxMediaMessage = new WXMediaMessage();
                                wxMediaMessage.mediaObject = imgObj;

                                //设置缩略图
                                Bitmap scaledBmp = Utils.createScaleBitmap(originalBmp, originalBmp.getWidth(), originalBmp.getHeight());
                                byte[] thumbBytes = Utils.bmpToByteArray(scaledBmp, true);
                                wxMediaMessage.thumbData = thumbBytes;
                                // Recycling comes last because both the image object and the
                                // scaled thumbnail are built from originalBmp.
                                originalBmp.recycle();
                                AppMethodBeat.o(74193);
                                return wxMediaMessage;
                            },
                            msg -> {
                                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{msg}, this, false, 16088, 14);
                                if (patchResult.isSupported) {
                                    return (Unit) patchResult.result;
                                }
                                AppMethodBeat.i(74191);
                                // A null message sends nothing and reports nothing.
                                if (msg != null) {
                                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                                    // The transaction is tagged "img"; the web-page and
                                    // mini-program sends use "webpage" and "miniweapp" instead.
                                    req.transaction = TencentUtils.buildTransaction("img");
                                    req.message = msg;
                                    req.scene = SendMessageToWX.Req.WXSceneSession;
                                    sendReq(req);
                                }
                                AppMethodBeat.o(74191);
                                return null;
                            },
                            e -> {
                                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{e}, this, false, 16088, 13);
                                if (patchResult.isSupported) {
                                    return (Unit) patchResult.result;
                                }
                                AppMethodBeat.i(74189);
                                if (callback != null) {
                                    callback.onError("wechatFriends", e.getMessage());
                                }
                                AppMethodBeat.o(74189);
                                return null;
                            }
                    )
            );
        } else {
            if (callback != null) {
                callback.onError("wechatFriends", "image file not found");
            }
        }
        AppMethodBeat.o(74177);
    }

    /**
     * 微信分享图文
     */
    private void performWechatShare(ShareModel model, byte[] buffer) {
        if (PatchDispatcher.dispatch(new Object[]{model, buffer}, this, false, 16088, 8).isSupported) {
            return;
        }
        AppMethodBeat.i(74179);
        // model.url is non-empty here because checkArgs rejects type 101 models without one.
        WXMediaMessage.IMediaObject mediaObject = handleWebPage(model);

        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        msg.title = Utils.convertString(model.title);
        msg.description = Utils.convertString(model.desc);

        // buffer is the thumbnail from the icon job or the default-icon fallback; null never
        // reaches this point because the success handler reports it instead.
        msg.thumbData = buffer;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = TencentUtils.buildTransaction("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        sendReq(req);
        AppMethodBeat.o(74179);
    }

    /**
     * 小程序分享
     */
    private void performWechatMiniAppShare(ShareModel model, byte[] bytes) {
        if (PatchDispatcher.dispatch(new Object[]{model, bytes}, this, false, 16088, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(74170);
        WXMediaMessage.IMediaObject mediaObject = handleMiniApp(model);

        WXMediaMessage msg = new WXMediaMessage(mediaObject);
        // A non-empty miniAppTitle takes precedence; otherwise the shared title is used, passed
        // through Utils.convertString like the description.
        if (!TextUtils.isEmpty(model.miniAppTitle)) {
            msg.title = model.miniAppTitle;
        } else {
            msg.title = Utils.convertString(model.title);
        }
        msg.description = Utils.convertString(model.desc);
        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = TencentUtils.buildTransaction("miniweapp");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;

        sendReq(req);
        AppMethodBeat.o(74170);
    }

    /**
     * Any exception thrown by wxapi.sendReq is reported as "wxapi is detached", and the boolean
     * result of sendReq is not checked.
     */
    private void sendReq(SendMessageToWX.Req req) {
        if (PatchDispatcher.dispatch(new Object[]{req}, this, false, 16088, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(74172);
        try {
            wxapi.sendReq(req);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("wechatFriends", "wxapi is detached");
            }
        }
        AppMethodBeat.o(74172);
    }

    /**
     * 页面销毁时释放资源
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Runs on the observed activity's ON_DESTROY. clear disposes the pending jobs but leaves
        // the container usable, and wxapi is null if no share got as far as fetching it.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 16088, 11).isSupported) {
            return;
        }
        AppMethodBeat.i(74185);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        if (wxapi != null) {
            wxapi.detach();
        }
        AppMethodBeat.o(74185);
    }

    /**
     * 处理微信小程序参数
     */
    private WXMediaMessage.IMediaObject handleMiniApp(ShareModel model) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{model}, this, false, 16088, 9);
        if (patchResult.isSupported) {
            return (WXMediaMessage.IMediaObject) patchResult.result;
        }
        AppMethodBeat.i(74181);
        WXMiniProgramObject miniApp = new WXMiniProgramObject();
        miniApp.webpageUrl = model.url;
        // The debug floating view or debug mode picks type 2; otherwise type 0 is set only when
        // logging is enabled, and in any other case the field keeps the value WXMiniProgramObject
        // starts with.
        if (DebugService.getInstance().isFloatingViewShown() || DebugService.getInstance().isDebugMode()) {
            miniApp.miniprogramType = 2;  //0-->正式版  1-->测试版  2-->体验版
        } else {
            if (DebugService.getInstance().isLogEnabled()) {
                miniApp.miniprogramType = 0;
            }
        }
        // The model's own mini-program user name wins; without it the app-wide key from
        // YppShareService is used.
        if (!TextUtils.isEmpty(model.miniAppUserName)) {
            miniApp.userName = model.miniAppUserName;    //小程序的原始id
        } else {
            miniApp.userName = YppShareService.obtain().wechatMiniAppKey();
        }

        miniApp.path = model.miniProgramPath;           //小程序的页面路径
        AppMethodBeat.o(74181);
        return miniApp;
    }

    /**
     * 处理微信图文参数
     */
    private WXMediaMessage.IMediaObject handleWebPage(ShareModel model) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{model}, this, false, 16088, 10);
        if (patchResult.isSupported) {
            return (WXMediaMessage.IMediaObject) patchResult.result;
        }
        AppMethodBeat.i(74183);
        WXWebpageObject webpage = new WXWebpageObject();
        // Only the url is set here; the title, description and thumbnail are added to the message
        // by performWechatShare.
        webpage.webpageUrl = model.url;
        AppMethodBeat.o(74183);
        return webpage;
    }

}
