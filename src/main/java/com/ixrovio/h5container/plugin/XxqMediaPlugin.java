/*
 * Lets a web page pick an image and receive its uploaded URL. handleEvent stores the bridge
 * context and event, chooses the reply format from the params, and on openImageMemos asks for
 * storage permission. Once access is granted, the album picker returns one image whose path goes
 * to uploadToQiniu, which uploads on the io scheduler and replies on the main thread. A result
 * listener added in onInitialize sends a second route, an activity result with
 * REQUEST_CODE_CHOOSE, into the same upload. Replies use whichever bridge context and event
 * handleEvent stored last.
 */
package com.ixrovio.h5container.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.mivomex.common.toastview.SnackBarUtil;
import com.velvatra.android.h5container.core.H5Context;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.core.H5EventFilter;
import com.velvatra.android.h5container.plugin.H5SimplePlugin;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.android.luxalbum.helper.AsyncCallback;
import com.velvatra.android.luxalbum.helper.LuxAlbumConfig;
import com.velvatra.android.luxalbum.helper.LuxAlbumManager;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.permission.YppPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class XxqMediaPlugin extends H5SimplePlugin {

    /**
     * The result listener in onInitialize matches this code; only results with this code and
     * RESULT_OK start an upload.
     */
    private static final int REQUEST_CODE_CHOOSE = 101;
    /**
     * Written by every handleEvent call and read by both reply methods when an upload finishes.
     */
    private H5BridgeContext mBridgeContext;
    private H5Event mH5Event;
    /**
     * The mere presence of this key in the event params, whatever its value, selects the older
     * reply style.
     */
    private static final String KEY_UPLOAD_IMAGE = "uploadImage";
    /**
     * When true, the URL is pushed to the page as an uploadImgCallback message through sendToWeb;
     * when false, sendBridgeResult answers the stored event.
     */
    private boolean isOld = false;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchDispatcher.dispatch(new Object[]{filter}, this, false, 42, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(33443);
        filter.addEvent("openImageMemos");
        filter.addEvent("openAudioMemos");
        AppMethodBeat.o(33443);
    }

    /**
     * Answers the stored event directly, with the URL under key "key", e.g. {"key": "<url>"}.
     */
    private void sendBridgeResult(String result) {
        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 42, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(33451);
        JSONObject jo = new JSONObject();
        try {
            jo.put("key", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mBridgeContext.sendBridgeResult(mH5Event, jo);
        AppMethodBeat.o(33451);
    }

    /**
     * Sends a named uploadImgCallback message instead of answering the event; its payload is the
     * JSON string {"idCardImg": "<url>"}.
     */
    private void sendToWeb(String result) {
        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 42, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(33452);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("idCardImg", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mBridgeContext.sendToWeb("uploadImgCallback", jsonObject.toString());
        AppMethodBeat.o(33452);
    }

    @Override
    public void onInitialize(H5Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 42, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(33444);
        super.onInitialize(context);
        // Results for other request codes, and cancelled picks, are ignored by this listener.
        context.addResultListener((requestCode, resultCode, data) -> {
            if (PatchDispatcher.dispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, false, 42, 7).isSupported) {
                return;
            }
            AppMethodBeat.i(33453);
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
                // The picked file path is read from the extra_result_selection_path extra;
                // uploadToQiniu drops an empty or missing path.
                String path = data.getStringExtra("extra_result_selection_path");
                uploadToQiniu(path);
            }
            AppMethodBeat.o(33453);
        });
        AppMethodBeat.o(33444);
    }

    /**
     * CheckResult is suppressed because the subscription's Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    private void uploadToQiniu(String path) {
        if (PatchDispatcher.dispatch(new Object[]{path}, this, false, 42, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(33450);
        // A null or empty path stops here; the early return still closes the trace bracket opened
        // above.
        if (TextUtils.isEmpty(path)) {
            AppMethodBeat.o(33450);
            return;
        }
        // Uploads with the category string bxUser. subscribeOn moves the upload onto the io
        // scheduler, and observeOn delivers the callbacks on the main thread, where the bridge and
        // toasts are used.
        YppUploadManager.uploadFilePath("bxUser", path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UploadResultSubscriber() {
                    @Override
                    public void onSingleFileUploadSuccess(UploadResult result) {
                        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 41, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(33441);
                        // A success without a result or URL sends nothing to the page.
                        if (result != null && result.url != null) {
                            if (isOld) {
                                sendToWeb(result.url);
                            } else {
                                sendBridgeResult(result.url);
                            }
                        }
                        AppMethodBeat.o(33441);
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult result) {
                        if (PatchDispatcher.dispatch(new Object[]{result}, this, false, 41, 2).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(33442);
                        // A single-file failure and a stream error both show the same
                        // upload-failed toast and send no reply to the page.
                        SnackBarUtil.showToast("上传图片失败");
                        AppMethodBeat.o(33442);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 41, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(33440);
                        SnackBarUtil.showToast("上传图片失败");
                        AppMethodBeat.o(33440);
                    }
                });
        AppMethodBeat.o(33450);
    }

    @Override
    public void handleEvent(H5BridgeContext bridgeContext, H5Event event) {
        if (PatchDispatcher.dispatch(new Object[]{bridgeContext, event}, this, false, 42, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(33446);
        mBridgeContext = bridgeContext;
        mH5Event = event;
        // Recomputed on every event, so the reply style follows the most recent event's params;
        // null params select the newer bridge-result style.
        isOld = event.getParams() != null && event.getParams().containsKey(KEY_UPLOAD_IMAGE);
        // openAudioMemos is registered in onPrepare, but here it only updates the stored context,
        // event and style flag.
        if (TextUtils.equals("openImageMemos", event.action)) {
            showImagePermission(bridgeContext.getContext());
        }
        AppMethodBeat.o(33446);
    }

    private void showImagePermission(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, this, false, 42, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(33448);
        try {
            // The callback receives whether storage access was granted; on a denial it does
            // nothing and returns null. An exception thrown by the request is caught below and
            // ends the method without a reply.
            YppPermission.INSTANCE.requestStorageNoMedia(activity, "xxqNormal", (Function1<Boolean, Unit>) (result -> {
                PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{result}, this, false, 40, 0);
                if (patchResult.isSupported) {
                    return (Unit) patchResult.result;
                }
                AppMethodBeat.i(33438);
                if (result) {
                    // Picker settings: no crop, countable selection, GIFs hidden, camera
                    // available.
                    LuxAlbumConfig config = new LuxAlbumConfig.Builder()
                            .setCrop(false)
                            .setCountable(true)
                            .setShowGif(false)
                            .setUseCamera(true)
                            .build();
                    // pickSingleImage delivers one AlbumItem to onResult; its path feeds the same
                    // upload as the activity-result route, while onFinish and onError do nothing.
                    LuxAlbumManager.pickSingleImage(activity, config)
                            .subscribe(new AsyncCallback.Callback<AlbumItem>() {
                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onResult(AlbumItem albumItem) {
                                    AppMethodBeat.i(33437);
                                    uploadPickedAlbumItem(albumItem);
                                    AppMethodBeat.o(33437);
                                }

                                private void uploadPickedAlbumItem(AlbumItem item) {
                                    if (PatchDispatcher.dispatch(new Object[]{item}, this, false, 39, 0).isSupported) {
                                        return;
                                    }
                                    AppMethodBeat.i(33436);
                                    uploadToQiniu(item.path);
                                    AppMethodBeat.o(33436);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            });
                }
                AppMethodBeat.o(33438);
                return null;
            }));
        } catch (Exception e) {

        }

        AppMethodBeat.o(33448);
    }
}
