/*
 * Retrofit service with one GET call that sends the room id as the liveRoomId query parameter and
 * returns MiniProgramInfo wrapped in a ResponseResult.
 */
package com.ixrovio.streaming.share;

import com.elralix.net.annotations.ApplicationId;
import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Query;

@Host("https://api.service.example")
@ApplicationId("com.mivomex.xiaoyuzhou")
public interface ShareApiService {

    @GET("/live/share/wechat/mini_program")
    Flowable<ResponseResult<MiniProgramInfo>> getMiniProgramInfo(@Query("liveRoomId") long liveRoomId);

}
