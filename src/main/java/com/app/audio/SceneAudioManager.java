/*
 * Routes microphone or queued audio to a speech recognizer and reports recognition results for one
 * active scene at a time. Each scene name maps to an Option (input settings and listener) and a
 * Result (record and processing status). readAudioData is the pull callback that fills the
 * recognizer's buffer, either from recordedChunks or live from recordManager's AudioRecord. When
 * the time limit passes, it stops the dialog and, for live input, starts a 20 ms polling task that
 * keeps capturing into recordedChunks. onNuiEvent and updateDealStatus update the current Result
 * and hand it to handleResult, which calls the listener and, once the result counts as finished,
 * stops polling and clears currentScene.
 */
package com.app.audio;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.idst.nui.AsrResult;
import com.alibaba.idst.nui.Constants;
import com.alibaba.idst.nui.KwsResult;
import com.alibaba.idst.nui.NativeNui;
import com.dianping.logan.Logan;
import com.velvatra.environment.EnvironmentService;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SceneAudioManager {

    /**
     * Marker interface with no members.
     */
    public interface ISceneManager {

    }

    /**
     * Per-scene settings; queued chunks are read only when useCachedInput is true and inputType is
     * 1, and every other combination reads the live recorder.
     */
    public static class Option {
        /**
         * 音频输入类型
         * 0录音获取
         * 1缓存获取
         */

        public int inputType;
        /**
         * 是否使用缓存 如果是true就use cached input 如果是false就use record
         */
        public boolean useCachedInput = false;
        /**
         * 录音时长
         */
        public int maxDurationMillis = 60 * 1000;
        /**
         * 使用缓存输入时的时长, -1 不限制
         */
        public int silenceTimeoutMillis = -1;

        public String recordMode = "record";
        public String recordTag = "record";
        /**
         * When true, each successful live read in readAudioData is appended to recordedChunks.
         */
        public boolean saveAudio = true;

        /**
         * Receives results from handleResult; when it is null, handleResult returns without doing
         * anything.
         */
        public IAudioRecognizeSceneListener listener;
    }

    public static class Result {

        public static int RECORD_IDLE = 1;    //未录音
        public static int RECORD_ACTIVE = 2;    //正在录音
        public static int RECORD_STOPPED = 3;    //录音结束

        public static int DEAL_NONE = 0;    //未处理
        public static int DEAL_ASR_DONE = 2;    //已处理
        public static int DEAL_ERROR = 1;    //错误
        public static int DEAL_SENTENCE_END = 3;    //一句话结束

        /**
         * Holds one of the RECORD_* codes; handleResult uses it to decide whether a result is
         * final.
         */
        public int recordStatus;

        /**
         * Holds one of the DEAL_* codes; note that DEAL_ERROR is 1 and DEAL_ASR_DONE is 2.
         */
        public int dealStatus;

        public String scene;

        public String filePath;
        /**
         * Filled from the "result" field of the recognizer payload, and overwritten by each later
         * result or sentence end.
         */
        public String recognizedText;


        /**
         * recognizedText is not part of this text.
         */
        @Override
        public String toString() {
            return "Result{" +
                    "dealStatus=" + dealStatus +
                    ", recordStatus=" + recordStatus +
                    ", scene='" + scene + '\'' +
                    ", filePath='" + filePath + '\'' +
                    '}';
        }
    }

    /**
     * Both maps are keyed by scene name; readAudioData and onNuiEvent do nothing until
     * currentScene has an entry in each.
     */
    public Map<String, Option> optionsByScene = new HashMap<>();
    public Map<String, Result> resultsByScene = new HashMap<>();
    public String currentScene;
    /**
     * Set when the elapsed-time limit passes or a result finishes; once it is set, the next
     * readAudioData call marks the session stopped.
     */
    public boolean timedOut;


    public AudioRecordManager recordManager;
    /**
     * Once true, readAudioData hands out no more audio and returns 0, although the timeout checks
     * still run.
     */
    public boolean stopped = false;
    /**
     * FIFO of audio chunks: live reads and polling append to the tail, and cached-input mode takes
     * chunks from the head.
     */
    public volatile List<byte[]> recordedChunks = new ArrayList<>();                //录制的音频信息
    /**
     * Base for the elapsed-time checks in readAudioData.
     */
    public long startTimeMillis = 0;
    public boolean noiseSuppressionEnabled = true;

    public Option getCurrentOption() {
        return getOption(getCurrentScene());
    }

    public String getCurrentScene() {
        return currentScene;
    }

    public SceneAudioManager() {
        timedOut = false;
        stopped = false;
    }

    public Option getOption(String scene) {
        return optionsByScene.get(scene);
    }

    public Result getResult(String scene) {
        return resultsByScene.get(scene);
    }

    /**
     * Logs only when the environment reports a debug build.
     */
    public final void logDebug(String message) {
        if (EnvironmentService.getInstance().isDebug()) {
            Log.d("SceneAudioManager", message);
        }
    }

    /**
     * nui事件处理
     */
    public void onNuiEvent(Constants.NuiEvent nuiEvent, int iResultCode, int iArg1, KwsResult kwsResult, AsrResult asrResult) {
        // 根据scene判断对应消息是否处理
        Result result = getResult(currentScene);
        Option option = getOption(currentScene);
        Logan.w("SceneAudioManager onNuiEventCallback nuiEvent = " + nuiEvent + ", asrResult = " + asrResult, 3);
        if (TextUtils.isEmpty(currentScene)) {
            return;
        }
        // The lookups above use currentScene, so an unknown scene leaves both null and the event
        // is ignored.
        if (result == null || option == null) {
            return;
        }
        // A final result replaces recognizedText and marks DEAL_ASR_DONE; if parsing fails, the
        // exception is swallowed and the status is left unchanged.
        if (nuiEvent == Constants.NuiEvent.EVENT_ASR_RESULT) {
            try {
                JSONObject jsonObject = new JSONObject(asrResult.asrResult);
                JSONObject payloadObj = jsonObject.getJSONObject("payload");
                result.recognizedText = payloadObj.getString("result");
                updateDealStatus(currentScene, Result.DEAL_ASR_DONE);
            } catch (Exception e) {

            }


        } else if (nuiEvent == Constants.NuiEvent.EVENT_SENTENCE_END) {
            // Same parsing, but DEAL_SENTENCE_END is forwarded even when repeated, so each
            // sentence reaches the listener.
            try {
                Log.e("SceneAudioManager", "onNuiEventCallback asrResult.asrResult = " + asrResult.asrResult);
                JSONObject jsonObject = new JSONObject(asrResult.asrResult);

                JSONObject payloadObj = jsonObject.getJSONObject("payload");

                result.recognizedText = payloadObj.getString("result");
                updateDealStatus(currentScene, Result.DEAL_SENTENCE_END);

            } catch (Exception e) {

            }

        } else if (nuiEvent == Constants.NuiEvent.EVENT_ASR_ERROR || nuiEvent == Constants.NuiEvent.EVENT_MIC_ERROR) {
            // Recognizer and microphone errors both end in DEAL_ERROR and no text is stored.
            updateDealStatus(currentScene, Result.DEAL_ERROR);
        }
    }


    /**
     * Fills bytes for the recognizer and returns the number of bytes written, which is 0 when
     * there is no scene, no option, the session is stopped or the queue is empty.
     */
    public int readAudioData(byte[] bytes, int len) {
        int ret = 0;
        if (TextUtils.isEmpty(currentScene)) {
            return ret;
        }
        Option option = getOption(currentScene);
        if (option == null) {
            return ret;
        }

        if (!stopped) {
            if (option.useCachedInput && option.inputType == 1) {
                if (recordedChunks.size() > 0) {

                    byte[] tempBytes = null;

                    // Size is re-checked under the lock because the queue may have been emptied
                    // between the unlocked check and the removal.
                    synchronized (this) {
                        logDebug("recordData.size() = " + recordedChunks.size());
                        if (recordedChunks.size() > 0) {

                            tempBytes = recordedChunks.remove(0);
                        }
                    }

                    if (tempBytes != null && tempBytes.length > 0) {
                        // Together these conditions mean the buffer is exactly twice the chunk
                        // length. For example, a 1280-byte buffer and a 640-byte chunk put the
                        // first chunk at 0..639 and a second queued chunk at 640..1279.
                        if (bytes.length > tempBytes.length && bytes.length % tempBytes.length == 0 && bytes.length / tempBytes.length == 2) {
                            //两倍的整数倍
                            int posIndex = 0;
                            byte[] tempBytes2 = null;
                            boolean next = false;
                            for (posIndex = 0; posIndex < tempBytes.length; posIndex++) {
                                bytes[posIndex] = tempBytes[posIndex];
                            }

                            //是否存在下一段数组
                            if (recordedChunks.size() > 0) {
                                synchronized (this) {
                                    if (recordedChunks.size() > 0) {

                                        tempBytes2 = recordedChunks.remove(0);
                                        next = true;
                                    }
                                }
                                if (tempBytes2 != null && tempBytes2.length > 0 && next) {
                                    int j = posIndex;
                                    logDebug("j = " + j + ", tempBytes2.length = " + tempBytes2.length + ", bytes.length = " + bytes.length);
                                    while ((j - posIndex) < tempBytes2.length) {

                                        // A second chunk longer than the remaining space is cut at
                                        // the buffer end, and its surplus is not re-queued.
                                        if (j >= bytes.length) {
                                            break;
                                        }
                                        bytes[j] = tempBytes2[j - posIndex];
                                        j++;
                                    }
                                }
                                // If the second chunk is 300 bytes, ret is min(940, 1280) = 940,
                                // and the bytes past 940 keep their old contents.
                                if (tempBytes2 != null) {
                                    //至少是2份合计
                                    ret = Math.min(tempBytes.length + tempBytes2.length, bytes.length);
                                } else {
                                    //只有1份
                                    ret = Math.min(tempBytes.length, bytes.length);
                                }

                            } else {
                                // No second chunk was queued, so only the first chunk counts.
                                ret = Math.min(tempBytes.length, bytes.length);
                            }

                        } else {
                            //在bytes的长度写入数据
                            logDebug("onNuiNeedAudioData tempBytes.length = " + tempBytes.length + ", bytes.length = " + bytes.length + ", ");
                            // Copies min(chunk, buffer) bytes. A 640-byte chunk into a 320-byte
                            // buffer returns 320 and discards the other 320 bytes.
                            int posIndex = 0;
                            while (posIndex < tempBytes.length && posIndex < bytes.length) {
                                bytes[posIndex] = tempBytes[posIndex];
                                posIndex++;
                            }
                            ret = Math.min(tempBytes.length, bytes.length);
                        }
                    }

                }
            } else {
                // Live mode: with no AudioRecord, the method returns 0 before any timeout check
                // runs.
                if (recordManager.getAudioRecord() == null) {
                    return ret;
                }
                // AudioRecord.read may return a negative error code, which is passed back to the
                // caller unchanged.
                ret = recordManager.getAudioRecord().read(bytes, 0, len);
                if (noiseSuppressionEnabled) {
                    // The array saved below is the one returned by denoise, trimmed to ret bytes
                    // when the read was short.
                    bytes = AudioTFNoiseSuppression.getInstance().denoise(bytes);
                }
                if (option.saveAudio && ret > 0) {
                    // Copies only on a short read; a full read stores the array itself.
                    recordedChunks.add(ret < bytes.length ? Arrays.copyOf(bytes, ret) : bytes);
                }
            }
        }
        // Both limits fire one second early: with maxDurationMillis 60000, the session times out
        // once 59000 ms have elapsed. In cached mode, a silenceTimeoutMillis of -1 disables the
        // check.
        if (!option.useCachedInput) {
            if ((System.currentTimeMillis() - startTimeMillis + 1000 > option.maxDurationMillis)) {
                timedOut = true;
            }
        } else {
            if (option.silenceTimeoutMillis >= 0 && (System.currentTimeMillis() - startTimeMillis + 1000 > option.silenceTimeoutMillis)) {
                timedOut = true;
            }
        }
        // Runs at most once per session because stopped is set first. Live mode keeps capturing
        // through polling after the dialog is told to stop.
        if (!stopped && timedOut) {
            stopped = true;
            if (!option.useCachedInput) {
                startPolling();
            }
            NativeNui.GetInstance().stopDialog();
        }

        return ret;
    }


    /**
     * Subscription for the polling started by startPolling; it is null or disposed when no polling
     * is active.
     */
    public Disposable pollingTask;


    /**
     * A sentence end with needCallback goes straight to the listener without ending the scene.
     * Otherwise, an ACTIVE record finishes on ERROR, ASR_DONE or NONE, and any other record
     * finishes when it is IDLE or STOPPED. For example, recordStatus 2 with dealStatus 3 and no
     * callback does not finish, and recordStatus 0 never finishes.
     */
    public final void handleResult(Result result, boolean needCallback) {
        Logan.w("SceneAudioManager onResult result = " + result + ", needCallback = " + needCallback, 3);
        if (result == null || TextUtils.isEmpty(result.scene)) {
            return;
        }
        Option option = optionsByScene.get(result.scene);

        if (option == null || option.listener == null) {
            return;
        }
        if (result.dealStatus == Result.DEAL_SENTENCE_END && needCallback) {
            //回调给页面结果
            option.listener.onResult(result);

            return;
        }

        boolean isFinished = result.recordStatus == Result.RECORD_ACTIVE ?
                (result.dealStatus == Result.DEAL_ERROR || result.dealStatus == Result.DEAL_ASR_DONE || result.dealStatus == Result.DEAL_NONE)
                : (result.recordStatus == Result.RECORD_IDLE || result.recordStatus == Result.RECORD_STOPPED);
        if (isFinished) {
            stopPolling();
            option.listener.onResult(result);
            // Clearing the scene makes later readAudioData and onNuiEvent calls return early.
            currentScene = null;
            timedOut = true;
        }
    }

    /**
     * Does nothing while a poll is live. Otherwise, every 20 ms, starting after 20 ms, it reads up
     * to 640 bytes on an io thread and queues them.
     */
    public final void startPolling() {
        if (pollingTask != null && !pollingTask.isDisposed()) {
            return;
        }
        pollingTask = Flowable.interval(20, 20, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long integer) throws Exception {

                        // 获取音频回调
                        if (recordManager.getAudioRecord() != null) {
                            byte[] bytes = new byte[640];
                            int read = recordManager.getAudioRecord().read(bytes, 0, bytes.length);
                            if (noiseSuppressionEnabled) {
                                bytes = AudioTFNoiseSuppression.getInstance().denoise(bytes);
                            }
                            if (read > 0) {
                                recordedChunks.add(read < bytes.length ? Arrays.copyOf(bytes, read) : bytes);
                            }
                        } else {
                            // The recorder is gone, so the task disposes itself.
                            stopPolling();
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error is only printed, and the subscription ends, so polling stops.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Nulls the reference so a later startPolling creates a fresh subscription.
     */
    public final void stopPolling() {
        if (pollingTask != null && !pollingTask.isDisposed()) {
            pollingTask.dispose();
            pollingTask = null;
        }
    }

    /**
     * Repeated statuses are dropped except for sentence end. Only the current scene is forwarded,
     * always with needCallback true.
     */
    public void updateDealStatus(String scene, int value) {
        Result result = resultsByScene.get(scene);
        if (result == null) {
            return;
        }
        if (result.dealStatus == value && value != Result.DEAL_SENTENCE_END) {
            //冗余结果，当前状态已经为相应状态且不为句尾
            return;
        }

        result.dealStatus = value;

        if (TextUtils.equals(scene, currentScene)) {
            handleResult(result, true);
        }
    }

    public interface IAudioRecognizeSceneListener {

        void onResult(Result result);
    }
}
