/*
 * Retrofit interface with two POST endpoints, one fetching popup models and one confirming a popup
 * agreement. The popup path starts with a slash, so it resolves from the host root, while the
 * confirm path appends to the base path.
 */
package com.elralix.model.home.api;

import com.elralix.model.home.data.IndexPopupDialogModel;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

@Host("https://api.alpha.example")
public interface DialogApiService {

    /**
     * 获取本页面要弹出的弹框
     */
    @POST("/config/v3/index/popup")
    Flowable<ResponseResult<List<IndexPopupDialogModel>>> getIndexPopups(@Body RequestBody params);

    /**
     * 确认弹框同意
     */
    @POST("config/v2/index/popup/agreement/confirm")
    Flowable<ResponseResult<Object>> confirmAgreement(@Body RequestBody params);

}
