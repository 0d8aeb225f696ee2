/*
 * Retrofit interface for the three Qiniu token endpoints, each a POST whose path is relative to
 * the host named in @Host and whose reply is a ResponseResult wrapping QiniuToken.
 */
package com.elralix.chatroom.qiniu;

import com.elralix.chatroom.entity.QiniuToken;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.chatroom.example")
public interface QiniuApiService {
    /**
     * 获取图片上传Token
     */
    @POST("sys/v1/qiniu/image/token")
    Flowable<ResponseResult<QiniuToken>> imageToken(@Body RequestBody requestBody);

    /**
     * 获取视频上传Token
     */
    @POST("sys/v1/qiniu/video/token")
    Flowable<ResponseResult<QiniuToken>> videoToken(@Body RequestBody requestBody);

    /**
     * Called by QiniuApi.requestAudioToken with the same kind of parameterless body as the others.
     */
    @POST("sys/v1/qiniu/audio/token")
    Flowable<ResponseResult<QiniuToken>> audioToken(@Body RequestBody requestBody);
}
