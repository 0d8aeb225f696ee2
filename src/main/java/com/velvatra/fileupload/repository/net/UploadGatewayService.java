/*
 * Retrofit interface for the upload token endpoint. It posts an UploadPreDataRequest as the
 * request body and returns the wrapped UploadPreModel as a Flowable, with its base address set by
 * the Host annotation.
 */
package com.velvatra.fileupload.repository.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.fileupload.repository.model.UploadPreModel;
import com.velvatra.fileupload.repository.model.request.UploadPreDataRequest;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://gateway.service.example")
public interface UploadGatewayService {
    /**
     * 获取上传token
     *
     */
    @POST("content/v2/unify/getToken")
    Flowable<ResponseResult<UploadPreModel>> getUploadToken(@Body UploadPreDataRequest request);
}
