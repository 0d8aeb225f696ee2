/*
 * Builds and issues the two upload-related network calls through services obtained from
 * ApiServiceManager. requestUploadPreData maps an UploadRequestBean into an UploadPreDataRequest,
 * filling pageId through resolvePageId, and asks the gateway service for an UploadPreModel.
 * reportUploadMonitor turns finished UploadResults into MediaUploadMonitor entries and posts them.
 * Both return Flowables subscribed on the io scheduler, but only the monitor report switches
 * delivery to the main thread. Every method first offers its arguments to PatchDispatcher and
 * returns that result when supported.
 */
package com.velvatra.fileupload.repository.net;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.fileupload.repository.model.MediaUploadMonitor;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.UploadRecordModel;
import com.velvatra.fileupload.repository.model.UploadResult;
import com.velvatra.fileupload.repository.model.request.MediaMonitorRequest;
import com.velvatra.fileupload.repository.model.request.UploadPreDataRequest;
import com.velvatra.fileupload.repository.model.request.UploadRequestBean;
import com.velvatra.util.app.AppLifecycleManager;
import com.velvatra.util.base.ListUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UploadApi {

    /**
     * 返回传入的pageId，为空时取当前页面的类名
     */
    public static String resolvePageId(@Nullable String pageId) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{pageId}, null, true, 17015, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(31879);
        if (!TextUtils.isEmpty(pageId)) {
            AppMethodBeat.o(31879);
            return pageId;
        }
        Activity top = AppLifecycleManager.getInstance().getTopActivity();
        // With no top activity the result is an empty string, not null.
        String name = top != null ? top.getClass().getName() : "";
        AppMethodBeat.o(31879);
        return name;
    }

    /**
     * 发起获取token、host的请求
     *
     * @param uploadBean 上传请求参数，其中pageId用于事件监控，为空时取当前页面
     */
    public static Flowable<ResponseResult<UploadPreModel>> requestUploadPreData(UploadRequestBean uploadBean, int fileType) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{uploadBean, new Integer(fileType)}, null, true, 17015, 0);
        if (patchResult.isSupported) {
            return (Flowable) patchResult.result;
        }
        AppMethodBeat.i(31878);
        // A null uploadBean still sends a request carrying only fileType; pageId and suffixList
        // then keep whatever the request class sets.
        UploadPreDataRequest request = new UploadPreDataRequest("", fileType);
        if (uploadBean != null) {
            request.businessType = uploadBean.businessType;
            // Optional fields overwrite the request's values only when non-empty, so blank bean
            // values leave the constructor's values in place.
            if (!TextUtils.isEmpty(uploadBean.scene)) {
                request.scene = uploadBean.scene;
            }
            if (!TextUtils.isEmpty(uploadBean.seekStart)) {
                request.seekStart = uploadBean.seekStart;
            }

            if (!TextUtils.isEmpty(uploadBean.duration)) {
                request.duration = uploadBean.duration;
            }
            request.pageId = resolvePageId(uploadBean.pageId);
            // One suffix per ext info entry, in order, null suffixes included. With no ext info
            // the list is empty rather than null; entries for jpg and png give [jpg, png].
            List<String> suffixes = new ArrayList<>();
            if (!ListUtils.isEmpty(uploadBean.fileExtInfo)) {
                for (UploadRequestBean.UploadRequestFileExtInfo extInfo : uploadBean.fileExtInfo) {
                    suffixes.add(extInfo.suffix);
                }
            }
            request.suffixList = suffixes;
        }
        // No observeOn here, so subscribers receive the token response on an io thread.
        Flowable<ResponseResult<UploadPreModel>> flowable = ApiServiceManager.getInstance().obtainService(UploadGatewayService.class)
                .getUploadToken(request).subscribeOn(Schedulers.io());
        AppMethodBeat.o(31878);
        return flowable;
    }

    /**
     * 上报上传监控数据
     *
     * @param uploadResults 上传结果数据
     */
    public static Flowable<ResponseResult<Boolean>> reportUploadMonitor(List<UploadResult> uploadResults) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{uploadResults}, null, true, 17015, 2);
        if (patchResult.isSupported) {
            return (Flowable) patchResult.result;
        }
        AppMethodBeat.i(31881);
        List<MediaUploadMonitor> monitorList = new ArrayList<>();
        if (!ListUtils.isEmpty(uploadResults)) {
            // Taken once, so every entry in one report shares the same reference time.
            long now = SystemClock.elapsedRealtime();
            for (UploadResult result : uploadResults) {
                MediaUploadMonitor monitor = new MediaUploadMonitor();
                monitor.supplier = result.supplier;
                monitor.uploadResult = result.isSuccess;
                monitor.uploadDate = result.uploadDate;
                monitor.fileType = result.fileType;
                // Time since uploadDate on the elapsedRealtime clock; now 50000 and uploadDate
                // 48000 give 2000.
                monitor.period = now - result.uploadDate;
                monitor.businessType = result.businessType;
                UploadRecordModel recordModel = result.getUploadRecordModel();
                // Result info is copied only when a record model is attached and its text is
                // non-empty; otherwise the monitor keeps its default.
                if (recordModel != null && !TextUtils.isEmpty(recordModel.uploadResultInfo)) {
                    monitor.uploadResultInfo = recordModel.uploadResultInfo;
                }
                monitorList.add(monitor);
            }
        }

        // An empty or null input still posts a request, with an empty monitor list.
        Flowable<ResponseResult<Boolean>> flowable = ApiServiceManager.getInstance().obtainService(UploadService.class)
                .reportMediaMonitor(new MediaMonitorRequest(monitorList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        AppMethodBeat.o(31881);
        return flowable;
    }
}
