package com.velvatra.doric.common;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Same shape as the other Doric services but bound to a third host: callers pass a full URL, and
 * responses arrive unparsed as a ResponseBody in a Flowable.
 */
@Host("https://api.third-app.example")
public interface DoricYRMApiService {

    @GET
    Flowable<ResponseBody> getFromUrl(@Url String originalUrl);

    @POST
    Flowable<ResponseBody> postToUrl(@Url String originalUrl, @Body RequestBody body);
}
