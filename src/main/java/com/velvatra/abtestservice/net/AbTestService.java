/*
 * Retrofit interface with one GET call. The call returns a Flowable of a ResponseResult wrapping
 * the A/B test beans, on the host named by @Host.
 */
package com.velvatra.abtestservice.net;

import com.elralix.net.annotations.Host;
import com.elralix.net.bean.ResponseResult;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;

@Host("https://api.abtest.example")
public interface AbTestService {

    @GET(value = "/config/abtest")
    Flowable<ResponseResult<List<AbTestBean>>> fetchAbTests();

}
