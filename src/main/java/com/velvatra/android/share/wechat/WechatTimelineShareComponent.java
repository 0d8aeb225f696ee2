/*
 * Shares a web page or an image to the WeChat timeline through the WeChat open SDK.
 * performShareAction checks the activity, registers this object as a lifecycle observer, validates
 * the model, gets an API handle and routes by wechatTimelineType: 104 builds a web-page message
 * with a thumbnail, and 105 resolves an image file and builds an image message. Each
 * TaskUtils.asyncToMainTask call takes a lambda that produces a value, one that consumes it, and
 * one that handles an error. Every subscription goes into one CompositeDisposable, which
 * ON_DESTROY clears before detaching the API handle.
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

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.velvatra.share.share.callback.IShareWechatErrorCallback;
import com.velvatra.share.share.callback.YppShareService;
import com.velvatra.share.share.common.ShareComponent;
import com.velvatra.share.share.model.ShareModel;
import com.velvatra.share.share.strategy.IShareStrategy;
import com.velvatra.share.share.utils.TaskUtils;
import com.velvatra.share.share.utils.TencentUtils;
import com.velvatra.share.share.utils.Utils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 微信朋友圈分享
 */
@ShareComponent(name = "wechatMoment")
public class WechatTimelineShareComponent implements IShareStrategy, LifecycleObserver {

    /**
     * Optional; every error path checks it for null before reporting, so a null callback makes
     * failures silent.
     */
    private IShareWechatErrorCallback callback;
    /**
     * Assigned only once validation passes, so onDestroy must null-check it when a share was
     * rejected early; sendReq relies on it being set first.
     */
    private IWXAPI wxapi;
    /**
     * Holds every pending async share so one clear() in onDestroy cancels them together; RxJava's
     * clear() disposes the members but keeps the container reusable.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public WechatTimelineShareComponent(IShareWechatErrorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void performShareAction(@NotNull FragmentActivity fragmentActivity, @androidx.annotation.Nullable ShareModel shareModel) {
        if (fragmentActivity == null || fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
            return;
        }
        // Registered before validation so that the destroy cleanup is wired even when the share
        // later aborts.
        fragmentActivity.getLifecycle().addObserver(this);

        if (!checkArgs(shareModel)) {
            return;
        }
        wxapi = WechatUtils.getWXAPI();
        if (!wxapi.isWXAppInstalled()) {
            Utils.handleNoInstallClient("wechatFriends");
            if (callback != null)
                callback.onError("wechatMoment", "检测到您手机未安装微信，暂不能分享。");
        } else {

            handleWechatShare(fragmentActivity, shareModel);
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, @Nullable Intent data) {

    }

    private boolean checkArgs(ShareModel model) {
        if (model == null) {
            if (callback != null)
                callback.onError("wechatMoment", "checkArgs fail, ShareModel should not be null");
            return false;
        }
        // 104: web page share needs a url
        if (model.wechatTimelineType == 104 && TextUtils.isEmpty(model.url)) {
            if (callback != null)
                callback.onError("wechatMoment", "checkArgs fail, ShareModel.url should not be null");
            return false;
        }

        return true;
    }

    private void handleWechatShare(FragmentActivity fragmentActivity, ShareModel shareModel) {
        // Any wechatTimelineType other than 105 or 104 passes checkArgs but reaches neither
        // branch, so nothing is sent and no error is reported.
        if (shareModel.wechatTimelineType == 105) {
            handleWechatTimelineImageShare(shareModel);
        } else if (shareModel.wechatTimelineType == 104) {

            handleWechatTimelineWebPageShare(fragmentActivity, shareModel);
        }
    }

    /**
     * 分享网页类型
     */
    private void handleWechatTimelineWebPageShare(FragmentActivity fragmentActivity, ShareModel shareModel) {
        //获取图片byte
        Disposable subscribe = TaskUtils.asyncToMainTask(
                () -> {
                    // Uses the downloaded icon file when it exists and decodes; otherwise it falls
                    // back to a default icon. A null result means both sources failed.
                    byte[] thumbData;
                    File file = Utils.getDownLoadFile(shareModel.icon);
                    if (file != null && file.exists()) {
                        Bitmap bitmap = TencentUtils.createBitmap(file.getPath(),false);
                        if (bitmap == null) {
                            thumbData = handleThumbDataFail(fragmentActivity, shareModel);
                        } else {
                            thumbData = TencentUtils.getBitmapBytes(bitmap);
                        }
                    } else {
                        thumbData = handleThumbDataFail(fragmentActivity, shareModel);
                    }
                    return thumbData;
                }, thumbData -> {
                    // A null thumbnail aborts the share with an error instead of sending a message
                    // without one.
                    if (thumbData != null) {
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareModel.url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = Utils.convertString(shareModel.title);
                        // A null description is sent as an empty string.
                        msg.description = shareModel.desc == null ? "" : shareModel.desc;
                        msg.thumbData = thumbData;
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = TencentUtils.buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        sendReq(req);
                    } else {
                        if (callback != null)
                            callback.onError("wechatMoment", "checkArgs fail, thumbData should not be null or exceed 128kb");
                    }
                    return null;
                }, e -> {
                    if (callback != null)
                        callback.onError("wechatMoment", e.getMessage());
                    return null;
                });
        // Tracked so a download still running when the activity is destroyed is cancelled.
        mCompositeDisposable.add(subscribe);
    }

    /**
     * Returns null when the model is null or the configured default icon resource id is not
     * positive, which makes the caller report an error.
     */
    private byte[] handleThumbDataFail(FragmentActivity fragmentActivity, ShareModel shareModel) {
        byte[] thumbData = null;
        if (shareModel == null) {
            return thumbData;
        }
        // Chooses by wechatType, not wechatTimelineType: 101 picks the web-page default icon and
        // any other value picks the mini-program icon.
        if (shareModel.wechatType == 101) {
            int webPageDefaultIcon = YppShareService.obtain().webPageDefaultIconResId();
            if (webPageDefaultIcon > 0) {
                Bitmap originBitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), webPageDefaultIcon);
                // Redraws the icon into an RGB_565 bitmap of the same size, which uses 2 bytes per
                // pixel and has no alpha, e.g. 20,000 bytes for a 100×100 icon instead of 40,000
                // in ARGB_8888.
                Bitmap targetBitmap = Bitmap.createBitmap(originBitmap.getWidth(),
                        originBitmap.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(targetBitmap);
                canvas.drawBitmap(originBitmap, 0, 0, new Paint());
                thumbData = Utils.bmpToByteArray(targetBitmap, true);
            }
        } else {
            int miniAppDefaultIcon = YppShareService.obtain().miniAppDefaultIconResId();
            if (miniAppDefaultIcon > 0) {
                Bitmap originBitmap = BitmapFactory.decodeResource(fragmentActivity.getResources(), miniAppDefaultIcon);
                Bitmap targetBitmap = Bitmap.createBitmap(originBitmap.getWidth(),
                        originBitmap.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(targetBitmap);
                canvas.drawBitmap(originBitmap, 0, 0, new Paint());
                thumbData = Utils.bmpToByteArray(targetBitmap, true);
            }
        }
        return thumbData;
    }

    /**
     * 分享图片到朋友圈
     */
    private void handleWechatTimelineImageShare(ShareModel shareModel) {
        // A local file path takes priority over imgUrl; if both are empty, the share fails with an
        // error.
        if (!TextUtils.isEmpty(shareModel.imgFilePath)) {
            performWechatTimelineImageShare(shareModel.imgFilePath);
        } else if (TextUtils.isEmpty(shareModel.imgUrl)) {
            if (callback != null)
                callback.onError("wechatMoment", "imgUrl is null");
        } else {
            Disposable subscribe = TaskUtils.asyncToMainTask(
                    () -> {
                        // Stays empty if the download file is missing, and
                        // performWechatTimelineImageShare then reports an error.
                        String filePath = "";
                        // Only the file's existence is checked here; decoding happens later in
                        // performWechatTimelineImageShare.
                        File file = Utils.getDownLoadFile(shareModel.imgUrl);
                        if (file != null && file.exists()) {
                            filePath = file.getAbsolutePath();
                        }
                        return filePath;
                    },
                    filePath -> {
                        performWechatTimelineImageShare(filePath);
                        return null;
                    },
                    e -> {
                        if (callback != null)
                            callback.onError("wechatMoment", e.getMessage());
                        return null;
                    }
            );
            mCompositeDisposable.add(subscribe);
        }
    }

    private void performWechatTimelineImageShare(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            Disposable subscribe = TaskUtils.asyncToMainTask(
                    () -> {
                        WXMediaMessage wxMediaMessage;
                        // Decodes the full image for the message body and derives the thumbnail
                        // from a scaled copy.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        WXImageObject imgObj = new WXImageObject(bitmap);
                        wxMediaMessage = new WXMediaMessage();
                        wxMediaMessage.mediaObject = imgObj;
                        Bitmap thumbBmp = Utils.createScaleBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
                        wxMediaMessage.thumbData = Utils.bmpToByteArray(thumbBmp, true);
                        // Recycled only after createScaleBitmap and bmpToByteArray have read the
                        // original bitmap.
                        bitmap.recycle();
                        return wxMediaMessage;
                    },
                    wxMediaMessage -> {
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = TencentUtils.buildTransaction("img");
                        req.message = wxMediaMessage;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        sendReq(req);
                        return null;
                    },
                    e -> {
                        if (callback != null)
                            callback.onError("wechatMoment", e.getMessage());
                        return null;
                    }
            );
            mCompositeDisposable.add(subscribe);
        } else {
            if (callback != null)
                callback.onError("wechatMoment", "image file not found");
        }
    }

    private void sendReq(SendMessageToWX.Req req) {
        try {
            // Any exception from sendReq is reported with the same fixed message, whatever its
            // actual cause.
            wxapi.sendReq(req);
        } catch (Exception e) {
            if (callback != null) {
                callback.onError("wechatMoment", "wxapi is detached");
            }
        }
    }

    /**
     * Fires when the activity registered in performShareAction is destroyed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        if (wxapi != null) {
            wxapi.detach();
        }
    }
}
