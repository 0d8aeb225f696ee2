/*
 * Builds Flowables that fetch Qiniu upload tokens for images, videos and audio. Each method
 * obtains QiniuApiService, posts a request body built without adding any parameters, maps the
 * ResponseResult through ResponseFunc and applies the transformer from
 * RxSchedulers.getIoMainTransformer. Nothing is subscribed here, so no request is sent until the
 * caller subscribes.
 */
package com.elralix.chatroom.qiniu;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.entity.QiniuToken;
import com.elralix.chatroom.util.RxSchedulers;
import com.elralix.net.ApiServiceManager;
import com.elralix.net.params.RequestParam;
import com.elralix.net.response.ResponseFunc;

import io.reactivex.Flowable;

public class QiniuApi {

    /**
     * 请求图片上传token
     */
    public static Flowable<QiniuToken> requestImageToken(){
        AppMethodBeat.i(9520);
        // A fresh body and chain are built on every call, so two calls give two independent
        // Flowables.
        Flowable flowable = ApiServiceManager
                .getInstance()
                .obtainService(QiniuApiService.class)
                .imageToken(RequestParam.paramBuilder().build().getRequestBody())
                .map(new ResponseFunc<QiniuToken>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9520);
        return flowable;
    }

    /**
     * 请求视频上传token
     */
    public static Flowable<QiniuToken> requestVideoToken(){
        AppMethodBeat.i(9520);
        Flowable flowable = ApiServiceManager
                .getInstance()
                .obtainService(QiniuApiService.class)
                .videoToken(RequestParam.paramBuilder().build().getRequestBody())
                .map(new ResponseFunc<QiniuToken>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9520);
        return flowable;
    }

    /**
     * Same chain as the image and video methods, aimed at the audio token endpoint.
     */
    public static Flowable<QiniuToken> requestAudioToken(){
        AppMethodBeat.i(9520);
        Flowable flowable = ApiServiceManager
                .getInstance()
                .obtainService(QiniuApiService.class)
                .audioToken(RequestParam.paramBuilder().build().getRequestBody())
                .map(new ResponseFunc<QiniuToken>())
                .compose(RxSchedulers.getIoMainTransformer());
        AppMethodBeat.o(9520);
        return flowable;
    }
}
