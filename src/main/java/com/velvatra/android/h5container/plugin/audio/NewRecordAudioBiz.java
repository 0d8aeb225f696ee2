/*
 * Drives audio recording and upload for an H5 page from JSON action messages. handleAction creates
 * an AudioController on first use, parses actionType and calls the matching step: start after a
 * record-audio permission grant, stop, stop then delete, toggle pause, or upload the recorded
 * file. A successful upload sends the returned url both to the bridge event and to the optional
 * callback, with the business name chosen from typeIndex. release stops recording and drops the
 * controller and callback; the steps check the controller for null, so calls after release do
 * nothing until handleAction builds a fresh one.
 */
package com.velvatra.android.h5container.plugin.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.lift.RxSchedulers;
import com.velvatra.android.h5container.core.H5Event;
import com.velvatra.android.h5container.util.ImageGalleryUtils;
import com.velvatra.android.h5container.web.H5BridgeContext;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.fileupload.UploadResultSubscriber;
import com.velvatra.fileupload.YppUploadManager;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.lux.widget.toast.LuxToast;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.base.ResourceUtils;
import com.velvatra.util.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public class NewRecordAudioBiz {

    public Activity activity;
    public AudioController audioController;
    /**
     * bridgeContext and event are only read here; the upload result reaches the page only when
     * both are set.
     */
    public H5BridgeContext bridgeContext;
    public H5Event event;
    /**
     * Chooses the upload business name through getBizName; left at 0, it maps to "bxContent".
     */
    public int typeIndex;
    /**
     * Invoked with an empty string and the url after a successful upload; release clears it.
     */
    public Function2<? super String, ? super String, Unit> callback;

    private static final String TAG = "NewRecordAudioBiz";

    public NewRecordAudioBiz(Activity activity) {
        this.activity = activity;
    }

    public void handleAction(JSONObject data) {
        if (PatchDispatcher.dispatch(new Object[]{data}, this, false, 13918, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(53093);
        // Created lazily, so the first message after construction or after release builds a new
        // controller.
        if (null == audioController) {
            audioController = new AudioController(activity);
        }
        // A missing or null actionType skips every branch, as does any code other than "1" to "5".
        GetYppRecordDataModel getYppRecordDataModel = JsonUtil.fromJsonObject(data, GetYppRecordDataModel.class);
        if (getYppRecordDataModel != null && getYppRecordDataModel.actionType != null) {
            switch (getYppRecordDataModel.actionType) {
                case GetYppRecordDataModel.TYPE_RECORD_START:
                    startRecording();
                    break;
                case GetYppRecordDataModel.TYPE_RECORD_FINISH:
                    stopRecording();
                    break;
                case GetYppRecordDataModel.TYPE_RECORD_RESTART:
                    // Recording is stopped before its file is deleted; no new recording starts
                    // here.
                    stopRecording();
                    deleteRecording();
                    break;
                case GetYppRecordDataModel.TYPE_RECORD_TOGGLE_PAUSE:
                    pauseRecording();
                    break;
                case GetYppRecordDataModel.TYPE_RECORD_UPLOAD:
                    String filePath = audioController.getFilePath();
                    // An empty or null path skips the upload, so the page gets no reply.
                    if (!TextUtils.isEmpty(filePath)) {
                        LogUtil.log(TAG, "音频上传文件路径:" + filePath);
                        uploadAudio(filePath);
                    }
                    break;
                default:
                    break;
            }

        }
        AppMethodBeat.o(53093);
    }

    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13918, 6).isSupported) {
            return;
        }
        AppMethodBeat.i(53099);
        if (null != audioController) {
            // Stopped before the reference is dropped; later step calls then find null and do
            // nothing.
            audioController.stopRecord();
            audioController = null;
        }

        if (null != callback) {
            callback = null;
        }
        AppMethodBeat.o(53099);
    }


    public final void startRecording() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13918, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(53094);
        if (audioController != null) {
            // Any playback is stopped before recording is requested.
            if (audioController.isPlaying()) {
                audioController.stopPlaying();
            }
            // A null or finishing activity skips the permission request and therefore the
            // recording.
            if (activity != null && !activity.isFinishing()) {
                YppPermission.instance.requestRecordAudio(activity, "h5", new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean b) {
                        PatchResult result = PatchDispatcher.dispatch(new Object[]{b}, this, false, 13916, 0);
                        if (result.isSupported) {
                            return (Unit) result.result;
                        }
                        AppMethodBeat.i(53088);
                        // Checked again because the grant arrives later, and release may have set
                        // the controller to null in the meantime.
                        if (b) {
                            if (audioController != null) {
                                audioController.startRecord();
                            }
                        } else {
                            // On denial only a toast is shown; nothing is reported to the page.
                            LuxToast.showToast(ResourceUtils.getString(com.velvatra.h5container.R.string.bx_h5_container_open_recorder_permission));
                        }
                        AppMethodBeat.o(53088);
                        return null;
                    }
                });
            }
        }
        AppMethodBeat.o(53094);
    }

    public final void stopRecording() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13918, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(53095);
        if (audioController != null) {
            audioController.stopRecord();
        }
        AppMethodBeat.o(53095);
    }

    public final void pauseRecording() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13918, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(53096);
        if (audioController != null) {
            // The single code "4" maps here, so the page sends the same message both to pause and
            // to continue.
            audioController.togglePause();
        }
        AppMethodBeat.o(53096);
    }

    public void deleteRecording() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 13918, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(53097);
        if (audioController != null) {
            // Deletes the file at the controller's current path; the controller itself is kept.
            ImageGalleryUtils.deleteFile(audioController.getFilePath());
        }
        AppMethodBeat.o(53097);
    }

    @SuppressLint({"CheckResult"})
    public void uploadAudio(String path) {
        if (PatchDispatcher.dispatch(new Object[]{path}, this, false, 13918, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(53098);
        // The upload runs on an IO scheduler, and its results are delivered on the main thread.
        YppUploadManager.uploadFileWithType3Default(getBizName(typeIndex), path)
                .compose(RxSchedulers.ioToMain())
                .subscribeWith(new UploadResultSubscriber() {
                    @Override
                    public void onSingleFileUploadSuccess(UploadResult uploadResult) {
                        if (PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 13917, 1).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(53091);
                        JSONObject data = new JSONObject();
                        // The page's reply carries only the uploaded url, under the key "url".
                        data.put("url", uploadResult.url);
                        if (bridgeContext != null && event != null) {
                            bridgeContext.sendBridgeResult(event, data);
                        }

                        if (callback != null) {
                            // On success the first argument is always empty and the url is the
                            // second.
                            callback.invoke("", uploadResult.url);
                        }
                        AppMethodBeat.o(53091);
                    }

                    @Override
                    public void onSingleFileUploadFailure(UploadResult uploadResult) {
                        if (PatchDispatcher.dispatch(new Object[]{uploadResult}, this, false, 13917, 2).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(53092);
                        // Failure and error both show only a toast; neither the bridge event nor
                        // the callback is answered.
                        LuxToast.showToast("音频上传失败");
                        AppMethodBeat.o(53092);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchDispatcher.dispatch(new Object[]{e}, this, false, 13917, 0).isSupported) {
                            return;
                        }
                        AppMethodBeat.i(53090);
                        LuxToast.showToast("音频上传失败");
                        AppMethodBeat.o(53090);
                    }
                });
        AppMethodBeat.o(53098);
    }

    /**
     * Maps typeIndex to an upload business name; 1 and any unlisted value, such as 7 or -1, fall
     * through to "bxUser", while 3 gives "xxqUser".
     */
    public static String getBizName(int typeIndex) {
        switch (typeIndex) {
            case 0:
                return "bxContent";
            case 2:
                return "xxqContent";
            case 3:
                return "xxqUser";
            case 4:
                return "xxqLive";
            case 5:
                return "yuerUser";
            case 6:
                return "yuerContent";
            default:
                return "bxUser";
        }
    }

    public void setTypeIndex(int typeIndex) {
        this.typeIndex = typeIndex;
    }

    /**
     * Each call replaces the previous callback; release sets it to null.
     */
    public void setCallback(@NotNull Function2<? super String, ? super String, Unit> callback) {
        this.callback = callback;
    }
}
