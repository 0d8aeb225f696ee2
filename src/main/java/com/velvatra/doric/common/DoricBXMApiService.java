/*
 * Retrofit service where both calls take the full request URL through @Url and emit the unparsed
 * ResponseBody as a Flowable; the POST sends the given body as is.
 */
package com.velvatra.doric.common;

import com.elralix.net.annotations.Host;

import io.reactivex.Flowable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

@Host("https://api.first-app.example")
public interface DoricBXMApiService {

    @GET
    Flowable<ResponseBody> getFromUrl(@Url String originalUrl);

    @POST
    Flowable<ResponseBody> postToUrl(@Url String originalUrl, @Body RequestBody body);
}
