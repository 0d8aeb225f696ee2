/*
 * Declares the two badge endpoints on a fixed host: a GET that lists badges for a scene and a POST
 * that reports a click.
 */
package com.velvatra.lib.reddot.repo.net;

import android.util.ArrayMap;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;
import com.velvatra.lib.reddot.repo.Badge;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@Host("https://api.reddot.example")
public interface BadgeService {
    /**
     * The pageTag argument is sent as the scene query parameter.
     */
    @GET("/config/v2/badge/list")
    Flowable<ResponseResult<List<Badge>>> getBadgeList(@Query("scene") String pageTag);

    /**
     * The map is serialized as the request body, so its keys are the field names the server
     * receives.
     */
    @POST("/config/v2/badge/click")
    Flowable<ResponseResult<Object>> reportClick(@Body ArrayMap<String, String> params);

}
