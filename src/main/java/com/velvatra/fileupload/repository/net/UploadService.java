/*
 * Retrofit interface for the media upload monitor endpoint, posting a MediaMonitorRequest body and
 * returning a wrapped Boolean; it uses a different host from the token gateway.
 */
package com.velvatra.fileupload.repository.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.fileupload.repository.model.request.MediaMonitorRequest;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.service.example")
public interface UploadService {

    /**
     * 监控上报
     *
     * @return 是否上报成功
     */
    @POST("uploadMonitor/media/upload/monitor")
    Flowable<ResponseResult<Boolean>> reportMediaMonitor(@Body MediaMonitorRequest uploadMonitor);
}
